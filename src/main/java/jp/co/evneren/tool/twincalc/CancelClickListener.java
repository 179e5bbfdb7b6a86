/*
 * Closes the shared clipboard dialog on click, without copying or deleting anything.
 */
package jp.co.evneren.tool.twincalc;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		ClipboardDialog.clipDialog.dismiss();
	}

}
