/*
 * Handles clear-key taps when touch mode is off; the tag is read as hex and its low digit becomes
 * pressedCode, e.g. tag "13" gives 3.
 */
package jp.co.evneren.tool.twincalc;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
	
	final TwinCalcActivity activity;
	
	ClearClickListener(TwinCalcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(AppSettings.isTouchEnabled(activity) == false) {
			activity.pressedCode = Integer.parseInt((String)v.getTag(), 16) & 0x0f;
			activity.onClearPressed();
		}
	}

}
