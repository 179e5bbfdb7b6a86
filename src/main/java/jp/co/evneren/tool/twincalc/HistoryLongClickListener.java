/*
 * Opens the clipboard dialog on a long press only when calculation history is enabled and
 * TwinCalcActivity.history is non-empty; otherwise it returns false and leaves the press
 * unconsumed.
 */
package jp.co.evneren.tool.twincalc;

import android.view.View;

class HistoryLongClickListener implements View.OnLongClickListener {
	
	final TwinCalcActivity activity;
	
	HistoryLongClickListener(TwinCalcActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		boolean status = false;
		if(AppSettings.isCalcHistoryEnabled(activity) == true && TwinCalcActivity.history.size() > 0) {
			status = true;
			ClipboardDialog.openClipDialog(activity);
		}
		return status;
	}

}
