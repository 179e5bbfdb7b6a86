/*
 * Gives operator keys an immediate response when touch input is chosen in settings, rather than
 * waiting for a full click. A shown error makes it only call showError; otherwise
 * onOperatorPressed runs with the key's code.
 */
package jp.co.evneren.tool.twincalc;

import android.view.MotionEvent;
import android.view.View;

class OperatorTouchListener implements View.OnTouchListener {
	
	final TwinCalcActivity activity;
	
	OperatorTouchListener(TwinCalcActivity activity) {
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
					// Touch mode only, on ACTION_DOWN; takes the low 4 bits of the hex tag.
					activity.pressedCode = Integer.parseInt((String)v.getTag(), 16) & 0x0f;
					activity.onOperatorPressed();
				}
			}
		}
		// Returning false leaves the event to the normal click handling.
		return false;
	}
	
}
