/*
 * Robolectric tests that drive the calculator screen by pressing keys through Keypad and reading
 * the text of both LCDs. Each test calls start() first, which keeps the controller that set() and
 * resume() need. Preference changes made with set() reach the screen only after resume() pauses
 * and resumes it. Sound checks reach the static sound pool of SoundEffects by reflection and query
 * Robolectric's ShadowSoundPool. The default locale is reset after every test because one test
 * changes it for the whole JVM.
 */
package jp.co.evneren.tool.twincalc;

import static jp.co.evneren.tool.twincalc.Keypad.press;
import static jp.co.evneren.tool.twincalc.Keypad.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class TwinCalcActivityTest {

	/**
	 * Assigned by start(); set() and resume() dereference it, so a test must call start() before
	 * either.
	 */
	private ActivityController<TwinCalcActivity> controller;

	private TwinCalcActivity start() {
		controller = Robolectric.buildActivity(TwinCalcActivity.class).setup();
		return controller.get();
	}

	/** Re-reads the settings as the screen does when it comes back. */
	private void resume() {
		controller.pause().resume();
	}

	/**
	 * Boolean values are stored as boolean preferences; any other value is cast to String, so
	 * passing another type throws ClassCastException.
	 */
	private void set(String key, Object value) {
		if (value instanceof Boolean) {
			AppSettings.putBooleanPreference(controller.get(), key, (Boolean) value);
		} else {
			AppSettings.putStringPreference(controller.get(), key, (String) value);
		}
	}

	private static ShadowSoundPool sounds() throws Exception {
		// The field is private and static, so it is opened with setAccessible and read with
		// get(null); renaming it makes this throw NoSuchFieldException.
		Field pool = SoundEffects.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(null));
	}

	/**
	 * Locale.setDefault is JVM-wide, so without this the locales set in
	 * formatFollowsSettingAndLocale would leak into later tests.
	 */
	@After
	public void restoreLocale() {
		Locale.setDefault(Locale.US);
	}

	@Test
	public void startShowsZeroOnBothLcdsAndSetsEachKeyGroupsListeners() {
		TwinCalcActivity activity = start();
		assertEquals("0.", text(activity, R.id.lcd_a));
		assertEquals("0.", text(activity, R.id.lcd_b));
		// Each row is a key label, then the expected simple class names of its click and touch
		// listeners.
		String[][] groups = {{"5", "DigitClickListener", "DigitTouchListener"},
				{".", "DigitClickListener", "DigitTouchListener"},
				{"=", "OperatorClickListener", "OperatorTouchListener"},
				{"A⇄B", "SwapClickListener", "SwapTouchListener"},
				{"C", "ClearClickListener", "ClearTouchListener"}};
		for (String[] group : groups) {
			View key = Keypad.key(activity, group[0]);
			assertEquals(group[1], shadowOf(key).getOnClickListener().getClass().getSimpleName());
			assertEquals(group[2], shadowOf(key).getOnTouchListener().getClass().getSimpleName());
		}
	}

	@Test
	public void arithmeticActsLeftToRight() {
		TwinCalcActivity activity = start();
		// There is no precedence: 12 + 3 gives 15, then × 4 gives 60. The next digit after =
		// starts a fresh entry instead of appending to 60.
		press(activity, "1 2 + 3 × 4 =");
		assertEquals("60.", text(activity, R.id.lcd_a));
		press(activity, "2 . 5 × 4 =");
		assertEquals("10.", text(activity, R.id.lcd_a));
		press(activity, "7 ÷ 2 =");
		assertEquals("3.5", text(activity, R.id.lcd_a));
		press(activity, "1 0 − 4 . 2 5 =");
		assertEquals("5.75", text(activity, R.id.lcd_a));
	}

	@Test
	public void entryAndOperatorRules() {
		TwinCalcActivity activity = start();
		// The second operator replaces the first, so 5 × 3 gives 15.
		press(activity, "5 + × 3 =");
		assertEquals("operator replaced", "15.", text(activity, R.id.lcd_a));
		press(activity, "=");
		assertEquals("nothing pending", "15.", text(activity, R.id.lcd_a));
		press(activity, "1 . 5 . 5");
		assertEquals("second point ignored", "1.55", text(activity, R.id.lcd_a));
		// The eleventh digit is dropped because entry stops at ten digits.
		press(activity, "C 1 2 3 4 5 6 7 8 9 0 1");
		assertEquals("ten digits", "1,234,567,890.", text(activity, R.id.lcd_a));
		press(activity, "C 2 ÷ 3 =");
		// Two thirds is cut, not rounded, to ten digits: a zero and nine sixes.
		assertEquals("cut to ten digits", "0.666666666", text(activity, R.id.lcd_a));
		// This continues from the shown, cut value: 0.666666666 × 3 gives 1.999999998, not 2.
		press(activity, "× 3 =");
		assertEquals("trailing zeros dropped", "1.999999998", text(activity, R.id.lcd_a));
	}

	@Test
	public void errorsBlockKeysUntilClear() throws Exception {
		TwinCalcActivity activity = start();
		press(activity, "5 ÷ 0 =");
		assertTrue(activity.hasError);
		assertEquals("E", text(activity, R.id.lcd_a));
		assertTrue(sounds().wasResourcePlayed(R.raw.se_error));
		// While hasError is set, the digit, operator and swap keys all do nothing, so B keeps 0.
		press(activity, "1 + A⇄B");
		assertEquals("E", text(activity, R.id.lcd_a));
		assertEquals("0.", text(activity, R.id.lcd_b));
		press(activity, "C");
		assertFalse(activity.hasError);
		assertEquals("0.", text(activity, R.id.lcd_a));

		// 9,999,999,999 + 1 needs eleven digits, one more than the display holds, so it shows E.
		press(activity, "9 9 9 9 9 9 9 9 9 9 + 1 =");
		assertEquals("overflow", "E", text(activity, R.id.lcd_a));
	}

	@Test
	public void swapExchangesWholeCalculators() throws Exception {
		TwinCalcActivity activity = start();
		// The pending "12 +" moves to B with the swap, and 3 is typed into A.
		press(activity, "1 2 + A⇄B 3");
		assertEquals("3.", text(activity, R.id.lcd_a));
		assertEquals("12.", text(activity, R.id.lcd_b));
		assertTrue(sounds().wasResourcePlayed(R.raw.se_ab_sw));
		// Swapping back brings "12 +" to A, and 4 = completes 12 + 4 = 16.
		press(activity, "A⇄B 4 =");
		assertEquals("16.", text(activity, R.id.lcd_a));
		assertEquals("3.", text(activity, R.id.lcd_b));
	}

	@Test
	public void formatFollowsSettingAndLocale() {
		TwinCalcActivity activity = start();
		// Expected text for format 0, 1 and 2: comma grouping with a decimal point, space grouping
		// with a decimal comma, point grouping with a decimal comma.
		String[] shown = {"1,234.5", "1 234,5", "1.234,5"};
		for (int format = 0; format < 3; format++) {
			set("format", String.valueOf(format));
			resume();
			press(activity, "C 1 2 3 4 . 5");
			assertEquals(shown[format], text(activity, R.id.lcd_a));
		}
		Locale[] locales = {Locale.FRANCE, Locale.CANADA_FRENCH, Locale.GERMANY, Locale.ITALY, Locale.JAPAN};
		int[] formats = {1, 1, 2, 2, 0};
		for (int i = 0; i < locales.length; i++) {
			// Removing the stored format lets initDefaults pick one from the default locale:
			// France and Canada French give 1, Germany and Italy give 2, Japan gives 0.
			AppSettings.removePreference(activity, "format");
			Locale.setDefault(locales[i]);
			AppSettings.initDefaults(activity);
			assertEquals(formats[i], AppSettings.getFormat(activity));
		}
	}

	@Test
	public void touchModeActsOnTouchDownInsteadOfClick() {
		TwinCalcActivity activity = start();
		long now = SystemClock.uptimeMillis();
		// A single down event at (0, 0) is reused for every key in this test.
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0);
		Keypad.key(activity, "7").dispatchTouchEvent(down);
		assertEquals("touch off", "0.", text(activity, R.id.lcd_a));
		set("touch", true);
		// No resume() comes between set() and this press, yet the test expects a click to be
		// ignored at once in touch mode.
		press(activity, "7");
		assertEquals("click in touch mode", "0.", text(activity, R.id.lcd_a));
		// Touching down on 7, +, A⇄B and C in turn enters 7 with + pending, moves that to B, then
		// clears A. So C leaves B at 7.
		for (String label : new String[] {"7", "+", "A⇄B", "C"}) {
			Keypad.key(activity, label).dispatchTouchEvent(down);
		}
		assertEquals("0.", text(activity, R.id.lcd_a));
		assertEquals("7.", text(activity, R.id.lcd_b));
	}

	@Test
	public void soundsAndVibrationFollowTheirSettings() throws Exception {
		TwinCalcActivity activity = start();
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		press(activity, "1");
		assertTrue(sounds().wasResourcePlayed(R.raw.se_key));
		assertTrue(shadowOf(vibrator).isVibrating());

		set("sounds", false);
		set("vibrate", false);
		resume();
		// The played list and the vibrator state are cleared so that the asserts below see only
		// what the second presses did.
		sounds().clearPlayed();
		shadowOf(vibrator).reset();
		press(activity, "2 A⇄B");
		assertFalse(sounds().wasResourcePlayed(R.raw.se_key) || sounds().wasResourcePlayed(R.raw.se_ab_sw));
		assertFalse(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void colorsFollowTheirSettings() {
		// Each color setting is an index into a color array: col_num for digit keys, col_arith for
		// operator keys, col_bg for the root background, lcd_bg for both LCDs.
		TwinCalcActivity activity = start();
		set("col_num", "2");
		set("col_arith", "0");
		set("col_bg", "1");
		set("lcd_bg", "2");
		resume();
		assertEquals(color(activity, R.array.btn_colors, 2), Keypad.key(activity, "4").getBackgroundTintList().getDefaultColor());
		assertEquals(color(activity, R.array.btn_colors, 0), Keypad.key(activity, "÷").getBackgroundTintList().getDefaultColor());
		assertEquals(color(activity, R.array.bg_colors, 1), ((ColorDrawable) activity.findViewById(R.id.main_root).getBackground()).getColor());
		for (int lcd : new int[] {R.id.lcd_a, R.id.lcd_b}) {
			assertEquals(color(activity, R.array.lcd_colors, 2), ((ColorDrawable) activity.findViewById(lcd).getBackground()).getColor());
		}
	}

	/**
	 * Reads one entry of a typed color array, giving 0 when the entry is missing. It recycles the
	 * array before returning.
	 */
	private static int color(Context context, int array, int index) {
		TypedArray colors = context.getResources().obtainTypedArray(array);
		int color = colors.getColor(index, 0);
		colors.recycle();
		return color;
	}
}
