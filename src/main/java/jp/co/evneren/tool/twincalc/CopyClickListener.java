/*
 * Copies the checked rows to the clipboard first, then closes the clipboard dialog.
 */
package jp.co.evneren.tool.twincalc;

import android.view.View;

class CopyClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		ClipboardDialog.copySelected();
		ClipboardDialog.clipDialog.dismiss();
	}

}
