/*
 * Touch-mode counterpart of ClearClickListener: it acts on ACTION_DOWN instead of waiting for a
 * tap and sets pressedCode from the low hex digit of the tag. Returning false leaves the event
 * unconsumed.
 */
package jp.co.evneren.tool.twincalc;

import android.view.MotionEvent;
import android.view.View;

class ClearTouchListener implements View.OnTouchListener {
	
	final TwinCalcActivity activity;
	
	ClearTouchListener(TwinCalcActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(AppSettings.isTouchEnabled(activity) == true) {
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				activity.pressedCode = Integer.parseInt((String)v.getTag(), 16) & 0x0f;
				activity.onClearPressed();
			}
		}
		return false;
	}
	
}
