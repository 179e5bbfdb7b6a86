/*
 * Mirrors the select-all checkbox onto every clipboard row by passing its new checked state to
 * ClipboardDialog.setAllChecked.
 */
package jp.co.evneren.tool.twincalc;

import android.view.View;
import android.widget.CheckBox;

class AllCheckListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		CheckBox checkbox = (CheckBox) v;
		ClipboardDialog.setAllChecked(checkbox.isChecked());
	}

}
