/*
 * Swaps the two calculators the moment the swap key is touched, when touch input is chosen in
 * settings, and a shown error makes it only call showError. It returns false in every case, so the
 * view still gets its usual click handling.
 */
package jp.co.evneren.tool.twincalc;

import android.view.MotionEvent;
import android.view.View;

class SwapTouchListener implements View.OnTouchListener {
	
	final TwinCalcActivity activity;
	
	SwapTouchListener(TwinCalcActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(AppSettings.isTouchEnabled(activity) == true) {
			// Touch mode only, on ACTION_DOWN; the low 4 bits of the hex tag become pressedCode.
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				if (activity.hasError == true) {
					activity.showError();
				}
				else {
					activity.pressedCode = Integer.parseInt((String)v.getTag(), 16) & 0x0f;
					activity.swapValues();
				}
			}
		}
		return false;
	}
	
}
