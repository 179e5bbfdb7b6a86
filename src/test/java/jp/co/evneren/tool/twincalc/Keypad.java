/*
 * Searches depth first from R.id.keypad, so the first TextView whose text matches wins. press
 * splits its argument on single spaces and clicks one label per key.
 */
package jp.co.evneren.tool.twincalc;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds the keys of the main screen by their labels and clicks them, as a person would. */
final class Keypad {

	static View key(Activity activity, String label) {
		return find(activity.findViewById(R.id.keypad), label);
	}

	private static View find(View view, String label) {
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View key = find(((ViewGroup) view).getChildAt(i), label);
			if (key != null) {
				return key;
			}
		}
		// Children are tried before the view itself; null means nothing matched.
		return view instanceof TextView && ((TextView) view).getText().toString().equals(label) ? view : null;
	}

	static void press(Activity activity, String labels) {
		for (String label : labels.split(" ")) {
			// A label that no key carries makes key return null, and this call then throws.
			key(activity, label).performClick();
		}
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
