/*
 * Handles clicks on operator keys. While an error is shown it only signals the error; otherwise it
 * passes the key's code to the activity through pressedCode and calls onOperatorPressed, which
 * reads it.
 */
package jp.co.evneren.tool.twincalc;

import android.view.View;

class OperatorClickListener implements View.OnClickListener {
	
	final TwinCalcActivity activity;
	
	OperatorClickListener(TwinCalcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Acts only when touch mode is off, so a press is never handled twice.
		if(AppSettings.isTouchEnabled(activity) == false) {
			if (activity.hasError == true) {
				activity.showError();
			}
			else {
				// Takes the low 4 bits of the hex tag, e.g. "1a" gives 10.
				activity.pressedCode = Integer.parseInt((String)v.getTag(), 16) & 0x0f;
				activity.onOperatorPressed();
			}
		}
	}

}
