/*
 * Serves both as the preferences screen and as static helpers over the default SharedPreferences,
 * which the rest of the app calls to read settings such as format, sounds, touch mode and colours.
 * onCreate loads R.xml.settings, attaches the three colour listeners and shows each colour's
 * current name as its summary. The listeners read the entry arrays that onCreate fills, so those
 * arrays are set before any change can arrive from the screen.
 */
package jp.co.evneren.tool.twincalc;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;

import java.util.Locale;

public class AppSettings extends PreferenceActivity {
	
	/**
	 * Created with the instance, before onCreate fills the entry arrays; they read the arrays only
	 * when a value changes.
	 */
	Preference.OnPreferenceChangeListener buttonColorListener = new ButtonColorChangeListener(this);
	Preference.OnPreferenceChangeListener bgColorListener = new BgColorChangeListener(this);
	Preference.OnPreferenceChangeListener lcdColorListener = new LcdColorChangeListener(this);
	
	/**
	 * Display names indexed by the stored colour value, e.g. stored "2" shows entry [2].
	 */
	String[] buttonColorEntries;
	String[] bgColorEntries;
	String[] lcdColorEntries;
	
	/******************************************** 共通処理 ***********************************************/
	public static int getIntPreference(Context context, String key, int defaultValue) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getInt(key, defaultValue);
	}

	public static String getStringPreference(Context context, String key, String defaultValue) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString(key, defaultValue);
	}
	
	public static void initDefaults(Context context) {
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// format is stored as a string, and "-1" stands for no value yet; a stored string that is
		// not an integer makes parseInt throw.
		if(Integer.parseInt(prefs.getString("format", "-1")) == -1) {
			int fmt = 0;
			Locale loc = Locale.getDefault();
			// Picks the format from the exact locale: fr_CA or fr_FR give 1, de_DE or it_IT give
			// 2, and every other locale gives 0.
			if(loc.equals(Locale.CANADA_FRENCH) || loc.equals(Locale.FRANCE)) fmt = 1;
			else if(loc.equals(Locale.GERMANY) || loc.equals(Locale.ITALY)) fmt = 2;
			AppSettings.putStringPreference(context, "format", String.valueOf(fmt));
		}
		// Runs after the format write; with readAgain true it still only fills keys that have no
		// value, so the locale choice is kept.
		PreferenceManager.setDefaultValues(context, R.xml.settings, true);
	}
	
	public static void removePreference(Context context, String key) {
		// commit() writes synchronously; an OutOfMemoryError during the edit is swallowed, so the
		// key may silently stay.
		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor ed = prefs.edit();
			ed.remove(key);
			ed.commit();
		}
		catch(OutOfMemoryError e) {}
	}
	
	public static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(key, defaultValue);
	}
	
	public static void removePreference2(Context context, String key) {
		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor ed = prefs.edit();
			ed.remove(key);
			ed.commit();
		}
		catch(OutOfMemoryError e) {
			// ignore
		}
	}
	
	/**
	 * Same pattern as the removal helpers: a synchronous commit, with an OutOfMemoryError silently
	 * dropping the write.
	 */
	public static void putIntPreference(Context context, String key, int value) {
		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor ed = prefs.edit();
			ed.putInt(key, value);
			ed.commit();
		}
		catch(OutOfMemoryError e) {}
	}
	
	public static void putStringPreference(Context context, String key, String value) {
		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor ed = prefs.edit();
			ed.putString(key, value);
			ed.commit();
		}
		catch(OutOfMemoryError e) {}
	}
	
	public static void putBooleanPreference(Context context, String key, boolean value) {
		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor ed = prefs.edit();
			ed.putBoolean(key, value);
			ed.commit();
		}
		catch(OutOfMemoryError e) {}
	}
	/**************************************** 各設定毎の処理 ********************************************/
	public static int getFormat(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// An unset value reads as format 0.
		int fmt = Integer.parseInt(prefs.getString("format", "0"));
		return fmt;
	}
	
	/**
	 * Defaults: sounds and vibrate are on; blank_pos, touch and calc_hist are off.
	 */
	public static boolean isSoundsEnabled(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		boolean b = prefs.getBoolean("sounds", true);
		return b;
	}
	
	public static boolean isVibrateEnabled(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		boolean b = prefs.getBoolean("vibrate", true);
		return b;
	}
	
	public static boolean isBlankPosEnabled(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		boolean b = prefs.getBoolean("blank_pos", false);
		return b;
	}
	
	public static boolean isTouchEnabled(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		boolean b = prefs.getBoolean("touch", false);
		return b;
	}
	
	public static boolean isCalcHistoryEnabled(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		boolean b = prefs.getBoolean("calc_hist", false);
		return b;
	}
	
	/**
	 * The colour getters return the stored index as a string, which onCreate and the listeners
	 * parse into the entry arrays; defaults are "0", except col_arith, which is "1".
	 */
	public static String getColNum(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String res = prefs.getString("col_num", "0");
		return res;
	}
	
	public static String getColArith(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String res = prefs.getString("col_arith", "1");
		return res;
	}
	
	public static String getColBg(Context context)	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String res = prefs.getString("col_bg", "0");
		return res;
	}
	
	public static String getLcdBg(Context context)	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String res = prefs.getString("lcd_bg", "0");
		return res;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Resources res = getResources();
		
		// On xlarge screens the screen is locked to landscape.
		String screenSize = res.getString(R.string.screen_size);
		if(screenSize.equals("xlarge")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		addPreferencesFromResource(R.xml.settings);
		
		// col_num must be declared as an ImageListPreference in settings.xml, or this cast throws.
		ImageListPreference numColorPref = (ImageListPreference) findPreference("col_num");
		ListPreference arithColorPref = (ListPreference) findPreference("col_arith");	
		ListPreference bgColorPref = (ListPreference) findPreference("col_bg");
		ListPreference lcdColorPref = (ListPreference) findPreference("lcd_bg");
		
		
		numColorPref.setOnPreferenceChangeListener(buttonColorListener);
		arithColorPref.setOnPreferenceChangeListener(buttonColorListener);
		bgColorPref.setOnPreferenceChangeListener(bgColorListener);
		lcdColorPref.setOnPreferenceChangeListener(lcdColorListener);
		
		buttonColorEntries = res.getStringArray(R.array.btn_col_entries);
		bgColorEntries = res.getStringArray(R.array.bg_col_entries);
		lcdColorEntries = res.getStringArray(R.array.lcd_col_entries);
		
		// Each summary names the entry given by the stored value, e.g. value "1" gives "( " +
		// entries[1] + " )"; a value outside the array throws.
		numColorPref.setSummary("( " + buttonColorEntries[Integer.parseInt(numColorPref.getValue())] + " )");
		arithColorPref.setSummary("( " + buttonColorEntries[Integer.parseInt(arithColorPref.getValue())] + " )");
		bgColorPref.setSummary("( " + bgColorEntries[Integer.parseInt(bgColorPref.getValue())] + " )");
		lcdColorPref.setSummary("( " + lcdColorEntries[Integer.parseInt(lcdColorPref.getValue())] + " )");
		
		if(screenSize.equals("small")) {
			// On small screens category_blank stays enabled only when checkUnlocked(this, true) is
			// true and checkUnlocked(this, false) is false.
			if(TwinCalcActivity.checkUnlocked(this, true) == false || TwinCalcActivity.checkUnlocked(this, false) == true) {
				PreferenceCategory pCat = (PreferenceCategory) findPreference("category_blank");
				pCat.setEnabled(false);
			}
		}
	}
	
}
