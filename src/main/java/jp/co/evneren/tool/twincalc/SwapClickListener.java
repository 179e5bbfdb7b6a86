/*
 * Swaps the two calculators when the swap key is clicked, or only signals the error while one is
 * shown.
 */
package jp.co.evneren.tool.twincalc;

import android.view.View;

class SwapClickListener implements View.OnClickListener {
	
	final TwinCalcActivity activity;
	
	SwapClickListener(TwinCalcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Acts only when touch mode is off; takes the low 4 bits of the hex tag.
		if(AppSettings.isTouchEnabled(activity) == false) {
			if (activity.hasError == true) {
				activity.showError();
			} else {
				activity.pressedCode = Integer.parseInt((String)v.getTag(), 16) & 0x0f;
				activity.swapValues();
			}
		}
	}

}
