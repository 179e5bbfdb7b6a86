/*
 * Handles digit keys in touch mode, acting on ACTION_DOWN: it shows the error while hasError is
 * set, otherwise it sets pressedCode from the low hex digit of the tag and calls handleKeyInput.
 * Returning false lets the view's own handling still run.
 */
package jp.co.evneren.tool.twincalc;

import android.view.MotionEvent;
import android.view.View;

class DigitTouchListener implements View.OnTouchListener {
	
	final TwinCalcActivity activity;
	
	DigitTouchListener(TwinCalcActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(AppSettings.isTouchEnabled(activity) == true) {
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				if (activity.hasError == true) {
					activity.showError();
				}
				else {
					activity.pressedCode = Integer.parseInt((String)v.getTag(), 16) & 0x0f;
					activity.handleKeyInput();
				}
			}
		}
		return false;
	}

}
