/*
 * Removes the checked rows from calculator history, which also refreshes the history view, then
 * closes the dialog.
 */
package jp.co.evneren.tool.twincalc;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		ClipboardDialog.deleteSelected();
		ClipboardDialog.clipDialog.dismiss();
	}

}
