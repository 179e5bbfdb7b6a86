/*
 * Plays short UI sounds through one shared static SoundPool. The constructor loads the three raw
 * clips. Slots 0 and 4 are kept at -1 so that SOUND_KEY, SOUND_SWITCH and SOUND_ERROR can index
 * soundIds directly. loadSettings reads the enabled flag and the media volume ratio. play does
 * nothing while sounds are disabled and builds the pool if it was never built. release unloads the
 * clips and frees the pool.
 */
package jp.co.evneren.tool.twincalc;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundEffects {
	
	private static SoundPool soundPool;
	private static int[] soundIds;
	private static int[] loadedIds;
	public static int SOUND_KEY = 1;
	public static int SOUND_SWITCH = 2;
	public static int SOUND_ERROR = 3;
	private static Boolean loaded = false;
	private static Boolean enabled = false;
	/**
	 * Ratio of current to maximum media volume; for example, 7 of 15 gives about 0.47. It stays
	 * 0.5 until loadSettings runs.
	 */
	private static float volume = 0.5f;
	
	/**
	 * -1 marks a slot with no sound. load copies it into soundIds, and play skips it.
	 */
	private static int[] soundResIds =
			new int[]
		    {-1,R.raw.se_key,R.raw.se_ab_sw,R.raw.se_error,-1};

	public SoundEffects(Context context) {
		load(context);
	}
	
	public static void release() {
		
		loaded = false;
		
		if (soundPool != null) {
			int i;
			// Starts at 1 because slot 0 never holds a loaded sound.
			for (i = 1; i < soundResIds.length; i++) {
				soundPool.unload(soundIds[i]);
			}
			soundPool.release();
			soundPool = null;
		}
	}
	
	public static void loadSettings(Context context) {
		
		AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		enabled = AppSettings.isSoundsEnabled(context);
	}
	
	static void play(Context context, int soundId) {
		
		if (!enabled) {
			return;
		}
		ensureLoaded(context);
		// soundId must be between 0 and 4. Slots holding -1 are skipped.
		if (soundIds[soundId] > -1) {
			try {
				soundPool.play(soundIds[soundId], volume, volume, 1 , 0, 1.0f);
			} catch (NullPointerException e) {
				// Give up
			}
		}
	}

	private static void load(Context context) {

		int i;
		
		// Allows up to four streams at once on the media stream.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundIds = new int[soundResIds.length];
		loadedIds = new int[soundResIds.length];
		for (i = 0; i < soundResIds.length; i++) {
			if (soundResIds[i] > 0) {
				try {
					soundIds[i] = 
							soundPool.load(context, soundResIds[i], 1);
				} catch (NullPointerException e) {
					soundIds[i] = -1;
				}
			} else {
				soundIds[i] = soundResIds[i];
			}
			loadedIds[i] = soundIds[i];
		}
		loaded = true;
	}
	
	private static void ensureLoaded(Context context) {
		// Rebuilds only if the arrays were never created. Settings are then read again, because
		// load does not set volume or enabled.
		if (soundIds == null || loadedIds == null) {
			loaded = false;
			load(context);
			loadSettings(context);
		}
	}

}
