/*
 * Runs a two-register calculator screen. Keys are wired by their hex tags to listeners that set
 * pressedCode and call the input methods, which change calcA and redraw both LCDs through
 * showValues and formatNumber. swapValues exchanges the calcA and calcB objects, which changes
 * which calculator the keys act on. Finished calculations go into the static history list and the
 * scrolling blank area. Settings are reread on every resume, and billing set-up starts in
 * onCreate, with the ad block shown until a purchase hides it.
 */
package jp.co.evneren.tool.twincalc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import jp.co.evneren.tool.twincalc.billing.IabHelper;
import jp.co.evneren.tool.twincalc.billing.Purchase;

/**
 * The calculator screen: the keypad drives calculator A (upper LCD), B (lower LCD) is the other
 * one; the blank area shows the history; the ad block shows until "ad_free" is purchased.
 */
public class TwinCalcActivity extends Activity {
	
	/**
	 * Applied in onCreate to both LCDs and the history text; a fixed-width face gives every digit
	 * the same width.
	 */
	static Typeface calcFont = Typeface.MONOSPACE;
	/**
	 * Static, so entries outlive the activity; new entries go at the end, or at index 0 when
	 * blank_pos is on.
	 */
	static ArrayList<String> history = new ArrayList<String>();
	/**
	 * Copy of the "pstr" preference, reloaded in onCreate; checkUnlocked compares it with
	 * "ad_free".
	 */
	static String storedCode = "";
	
	private static final int MENU_SETTINGS = 1;
	private static final int MENU_REMOVE_ADS = 2;
	/**
	 * The digits an entry may hold, not counting the point, and also the total digits calculate
	 * keeps in a result.
	 */
	private static final int MAX_DIGITS = 10;
	/**
	 * pressedCode of the = key; codes 0 to 3 index OPERATORS.
	 */
	private static final int OP_EQUALS = 4;
	private static final String OPERATORS = "+−×÷";
	/**
	 * 10^10: any result whose size reaches it has 11 or more integer digits and is refused.
	 */
	private static final BigDecimal OVERFLOW = BigDecimal.TEN.pow(MAX_DIGITS);
	// Indexed by the "format" setting: 0 "1,234.5", 1 "1 234,5", 2 "1.234,5".
	private static final String[] GROUP_SEPARATORS = {",", " ", "."};
	/**
	 * Read with the same index as GROUP_SEPARATORS, so both arrays must keep the same length and
	 * order.
	 */
	private static final String[] DECIMAL_SIGNS = {".", ",", ","};
	
	/**
	 * Written by a key listener just before it calls a handler, which then reads it;
	 * handleKeyInput treats 0x0a as the point.
	 */
	int pressedCode;
	/**
	 * Set when calculate fails. While it is true, the operator and swap listeners only call
	 * showError and LCD A shows "E", until onClearPressed resets it.
	 */
	boolean hasError = false;
	boolean adFreePurchased = false;
	boolean billingSupported = false;
	ScrollView blank0Scroll;
	/**
	 * refreshAds sets this to null once ads are removed, hence the null checks in the lifecycle
	 * methods.
	 */
	AdController adController;
	
	private IabHelper iabHelper;
	/**
	 * Reassigned by swapValues and onClearPressed rather than changed in place.
	 */
	private Calculator calcA = new Calculator();
	private Calculator calcB = new Calculator();
	private TextView lcdA;
	private TextView lcdB;
	private TextView historyText;
	/**
	 * Leaf views of the keypad, filled once by findKeys in onCreate and reused by onResume to tint
	 * them.
	 */
	private final ArrayList<View> keys = new ArrayList<View>();
	private int format;
	private boolean vibrateEnabled;
	
	/**
	 * One calculator: the shown value, the entry being typed (null when none), the pending
	 * operator (-1 when none) and the expression typed since the last result.
	 */
	private static class Calculator {
		/**
		 * Set to null when calculate fails; nothing reads it then until onClearPressed replaces
		 * the calculator.
		 */
		BigDecimal value = BigDecimal.ZERO;
		String entry;
		int operator = -1;
		/**
		 * Built from formatted operands and operator signs, e.g. "12+3×4", and handed to the
		 * history on "=".
		 */
		String expression = "";
	}
	
	/**
	 * Unlocked means storedCode is "ad_free" and the app's signature is known, so a stored code
	 * alone never unlocks; the result is whether that state equals expected.
	 */
	static boolean checkUnlocked(Activity activity, boolean expected) {
		return ("ad_free".equals(storedCode) && SignatureVerifier.isKnownSignature(activity)) == expected;
	}
	
	/**
	 * Records the ad-free state in three places at once: the field, the static copy and the "pstr"
	 * preference that onCreate reads back.
	 */
	static void access$200(TwinCalcActivity activity, Context context) {
		activity.adFreePurchased = true;
		storedCode = "ad_free";
		AppSettings.putStringPreference(context, "pstr", storedCode);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppSettings.initDefaults(this);
		// Restores the code that access$200 saved on an earlier run.
		storedCode = AppSettings.getStringPreference(this, "pstr", "");
		setContentView(R.layout.main);
		
		lcdA = (TextView) findViewById(R.id.lcd_a);
		lcdB = (TextView) findViewById(R.id.lcd_b);
		blank0Scroll = (ScrollView) findViewById(R.id.blank0Scroll);
		historyText = (TextView) findViewById(R.id.blank0_text);
		lcdA.setTypeface(calcFont);
		lcdB.setTypeface(calcFont);
		historyText.setTypeface(calcFont);
		historyText.setOnLongClickListener(new HistoryLongClickListener(this));
		
		// Indexed by the high digit of a key's tag; each listener acts only in its own mode.
		View.OnClickListener[] clickListeners = {new DigitClickListener(this), new OperatorClickListener(this),
				new SwapClickListener(this), new ClearClickListener(this)};
		View.OnTouchListener[] touchListeners = {new DigitTouchListener(this), new OperatorTouchListener(this),
				new SwapTouchListener(this), new ClearTouchListener(this)};
		// Every leaf under the keypad must carry a hex string tag whose high digit is 0 to 3;
		// otherwise keyGroup throws or indexes past the listener arrays.
		findKeys((ViewGroup) findViewById(R.id.keypad));
		for (View key : keys) {
			// Each key gets both listeners, and the touch setting decides which one acts. E.g. tag
			// "12" gives group 1, the operator pair, and code 2, which is ×.
			key.setOnClickListener(clickListeners[keyGroup(key)]);
			key.setOnTouchListener(touchListeners[keyGroup(key)]);
		}
		
		// The instance is not kept; later sound calls go through static methods.
		new SoundEffects(this);
		adController = new AdController(this);
		
		iabHelper = new IabHelper(this);
		// IabHelper calls the listener directly, so the set-up result has arrived by the time
		// startSetup returns.
		iabHelper.startSetup(new ConsumeFinishedListener(this));
	}
	
	/**
	 * Walks the tree depth first and adds only views that are not ViewGroups, so nested rows of
	 * keys flatten into layout order.
	 */
	private void findKeys(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup) {
				findKeys((ViewGroup) child);
			} else {
				keys.add(child);
			}
		}
	}
	
	/**
	 * High hex digit of the tag: "0a" gives 0, "31" gives 3.
	 */
	private static int keyGroup(View key) {
		return Integer.parseInt((String) key.getTag(), 16) >> 4;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so a change made on the settings screen shows when the user
		// returns.
		format = AppSettings.getFormat(this);
		vibrateEnabled = AppSettings.isVibrateEnabled(this);
		SoundEffects.loadSettings(this);
		
		// Preferences hold the colour index as a string; group 0 keys take numColor and all other
		// keys take arithColor.
		int numColor = color(R.array.btn_colors, AppSettings.getColNum(this));
		int arithColor = color(R.array.btn_colors, AppSettings.getColArith(this));
		for (View key : keys) {
			key.setBackgroundTintList(ColorStateList.valueOf(keyGroup(key) == 0 ? numColor : arithColor));
		}
		findViewById(R.id.main_root).setBackgroundColor(color(R.array.bg_colors, AppSettings.getColBg(this)));
		int lcdColor = color(R.array.lcd_colors, AppSettings.getLcdBg(this));
		lcdA.setBackgroundColor(lcdColor);
		lcdB.setBackgroundColor(lcdColor);
		
		// Redraws with the current format; numbers are formatted only for display, and the
		// calculators hold plain values.
		showValues();
		updateHistoryView();
		if (adController != null) {
			adController.onResume();
		}
	}
	
	/**
	 * Reads the entry at index from a colour array resource, then recycles the TypedArray; a
	 * non-numeric index throws NumberFormatException.
	 */
	private int color(int arrayId, String index) {
		TypedArray colors = getResources().obtainTypedArray(arrayId);
		int color = colors.getColor(Integer.parseInt(index), 0);
		colors.recycle();
		return color;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (adController != null) {
			adController.onPause();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adController != null) {
			adController.onDestroy();
		}
		SoundEffects.release();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, "Settings");
		menu.add(Menu.NONE, MENU_REMOVE_ADS, Menu.NONE, "Remove ads");
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_SETTINGS) {
			startActivity(new Intent(this, AppSettings.class));
		} else if (item.getItemId() == MENU_REMOVE_ADS && billingSupported) {
			iabHelper.launchPurchaseFlow("ad_free", new PurchaseFinishedListener(this));
		}
		return true;
	}
	
	/******************************************** 計算 ***********************************************/
	void handleKeyInput() {
		// A null entry means no number is being typed; treating it as "" lets the first key start
		// a new one.
		String entry = calcA.entry == null ? "" : calcA.entry;
		if (pressedCode == 0x0a) {
			// A second point is ignored.
			if (entry.contains(".")) {
				return;
			}
			// A point pressed first gives "0.", so the LCD shows "0." rather than ".".
			entry = (entry.isEmpty() ? "0" : entry) + ".";
		} else {
			// Counts digits only, so "123456789.0" holds 10 and takes no more.
			if (entry.replace(".", "").length() >= MAX_DIGITS) {
				return;
			}
			// Drops a lone leading zero: 0 then 5 gives "5", while "0." keeps its zero.
			entry = (entry.equals("0") ? "" : entry) + pressedCode;
		}
		calcA.entry = entry;
		showValues();
		feedback(SoundEffects.SOUND_KEY);
	}
	
	/**
	 * Applies the pending operator left to right, as a pocket calculator does; "=" ends the
	 * calculation and adds it to the history.
	 */
	void onOperatorPressed() {
		Calculator a = calcA;
		// "=" with no pending operator does nothing, not even a sound.
		if (pressedCode == OP_EQUALS && a.operator < 0) {
			return;
		}
		// True when a number was typed, or when no operator is pending and the last result becomes
		// the first operand. E.g. after 2×3= the keys "+ 1 =" give "6+1".
		if (a.entry != null || a.operator < 0) {
			String operand = a.entry != null ? a.entry : plain(a.value);
			a.expression += formatNumber(operand, false);
			// With no pending operator, the operand only becomes the value; otherwise the pending
			// operator runs now, so 12+3×4 gives 15 and then 60.
			a.value = a.operator < 0 ? new BigDecimal(operand) : calculate(a.value, a.operator, new BigDecimal(operand));
			// Cleared before the error check, so a failed step leaves no entry behind.
			a.entry = null;
			// calculate returned null, for ÷0 or overflow; the calculator stays as it is until
			// clear replaces calcA.
			if (a.value == null) {
				hasError = true;
				showValues();
				showError();
				return;
			}
		} else {
			// An operator right after another replaces it.
			a.expression = a.expression.substring(0, a.expression.length() - 1);
		}
		if (pressedCode == OP_EQUALS) {
			if (AppSettings.isCalcHistoryEnabled(this)) {
				// At the end, or at the top when "blank_pos" is on.
				history.add(AppSettings.isBlankPosEnabled(this) ? 0 : history.size(),
						a.expression + "\n＝" + formatNumber(plain(a.value), true));
				updateHistoryView();
			}
			// value keeps the result, so an operator pressed next continues from it.
			a.operator = -1;
			a.expression = "";
		} else {
			a.operator = pressedCode;
			// pressedCode 0 to 3 picks +, −, × or ÷.
			a.expression += OPERATORS.charAt(pressedCode);
		}
		showValues();
		feedback(SoundEffects.SOUND_KEY);
	}
	
	/**
	 * Returns null for ÷0 and for more than 10 integer digits; otherwise the result cut to 10
	 * digits.
	 */
	private static BigDecimal calculate(BigDecimal left, int operator, BigDecimal right) {
		BigDecimal result;
		switch (operator) {
		case 0:
			result = left.add(right);
			break;
		case 1:
			result = left.subtract(right);
			break;
		case 2:
			result = left.multiply(right);
			break;
		default:
			// Returns null before divide is called, since BigDecimal.divide throws on a zero
			// divisor.
			if (right.signum() == 0) {
				return null;
			}
			// Keeps 10 decimal places cut toward zero, e.g. 10÷3 gives 3.3333333333; the step
			// below trims it further.
			result = left.divide(right, MAX_DIGITS, RoundingMode.DOWN);
		}
		// Compares the absolute value, so negative results fail the same way.
		if (result.abs().compareTo(OVERFLOW) >= 0) {
			return null;
		}
		// Counts integer digits, with 0.5 counting one for its 0, then keeps 10 digits in all:
		// 3.3333333333 becomes 3.333333333, and 48 gets scale 8, which plain prints as "48".
		int integerDigits = result.abs().setScale(0, RoundingMode.DOWN).toPlainString().length();
		return result.setScale(MAX_DIGITS - integerDigits, RoundingMode.DOWN);
	}
	
	void swapValues() {
		// Swaps whole calculators, so B's pending operator, entry and expression come back with
		// it.
		Calculator a = calcA;
		calcA = calcB;
		calcB = a;
		showValues();
		feedback(SoundEffects.SOUND_SWITCH);
	}
	
	void onClearPressed() {
		// Clears only the keypad calculator; the other one keeps its state.
		calcA = new Calculator();
		hasError = false;
		showValues();
		feedback(SoundEffects.SOUND_KEY);
	}
	
	void showError() {
		feedback(SoundEffects.SOUND_ERROR);
	}
	
	private void feedback(int sound) {
		SoundEffects.play(this, sound);
		if (vibrateEnabled) {
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(30);
		}
	}
	
	private void showValues() {
		// Only LCD A shows "E", since errors arise only in calcA.
		lcdA.setText(hasError ? "E" : display(calcA));
		lcdB.setText(display(calcB));
	}
	
	private String display(Calculator c) {
		// An entry is shown as typed, so "1.50" keeps its zero until an operator turns it into a
		// value.
		return formatNumber(c.entry != null ? c.entry : plain(c.value), true);
	}
	
	private static String plain(BigDecimal value) {
		// Strips zeros, so 48.00000000 prints "48", and plain notation prints 1000 rather than
		// 1E+3.
		return value.stripTrailingZeros().toPlainString();
	}
	
	/**
	 * Groups the integer digits and writes the decimal sign of the "format" setting; withPoint
	 * ends a whole number with its decimal sign, as the LCD shows it ("60.").
	 */
	private String formatNumber(String plain, boolean withPoint) {
		int point = plain.indexOf('.');
		StringBuilder text = new StringBuilder(point < 0 ? plain : plain.substring(0, point));
		// Inserts a separator every three digits from the right and stops at a sign: "1234567"
		// becomes "1,234,567" and "-123456" becomes "-123,456".
		for (int i = text.length() - 3; i > 0 && Character.isDigit(text.charAt(i - 1)); i -= 3) {
			text.insert(i, GROUP_SEPARATORS[format]);
		}
		String fraction = point < 0 ? "" : plain.substring(point + 1);
		// Writes the decimal sign when asked or when there are decimals: "60" gives "60." on the
		// LCD but "60" inside an expression.
		if (withPoint || !fraction.isEmpty()) {
			text.append(DECIMAL_SIGNS[format]).append(fraction);
		}
		return text.toString();
	}
	
	/******************************************** 履歴 ***********************************************/
	void updateHistoryView() {
		// Visibility follows calc_hist only here, so turning history off hides the area at the
		// next call, not at once.
		blank0Scroll.setVisibility(AppSettings.isCalcHistoryEnabled(this) ? View.VISIBLE : View.GONE);
		historyText.setText(TextUtils.join("\n", history));
		if (!AppSettings.isBlankPosEnabled(this)) {
			// Posted rather than run at once, so the scroll runs later on the UI thread after the
			// new text is set; skipped when new entries go at the top.
			blank0Scroll.post(new ScrollToBottomTask(this));
		}
	}
	
	/******************************************** 広告と購入 ***********************************************/
	void refreshAds() {
		View adBlock = findViewById(R.id.ad_block);
		if (adFreePurchased) {
			adBlock.setVisibility(View.GONE);
			if (adController != null) {
				// The controller is destroyed and dropped, so later lifecycle calls skip it;
				// nothing here creates a new one.
				adController.onDestroy();
				adController = null;
			}
		} else {
			adBlock.setVisibility(View.VISIBLE);
		}
	}
	
	void restorePurchases() {
		// IabHelper answers before returning, so the listener has run by the time this returns.
		iabHelper.queryInventoryAsync(new PurchaseQueryListener(this));
	}
	
	boolean validatePurchase(Purchase purchase) {
		return SignatureVerifier.isSignatureValid(this);
	}
}
