/*
 * Handles digit-key taps when touch mode is off; while hasError is set it shows the error,
 * otherwise it sets pressedCode from the low hex digit of the tag before calling handleKeyInput.
 */
package jp.co.evneren.tool.twincalc;

import android.view.View;

class DigitClickListener implements View.OnClickListener {

	final TwinCalcActivity activity;

	DigitClickListener(TwinCalcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (AppSettings.isTouchEnabled(activity)) {
			return;
		}
		if (activity.hasError) {
			activity.showError();
		} else {
			activity.pressedCode = Integer.parseInt(((String) v.getTag()), 16) & 0xf;
			activity.handleKeyInput();
		}
	}

}
