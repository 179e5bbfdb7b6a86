/*
 * Saves the only-results checkbox to the 'clip_res' preference before redrawing the list. The
 * adapter reads that preference through getClipText, so every row switches between whole lines and
 * results.
 */
package jp.co.evneren.tool.twincalc;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

class OnlyResCheckListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		CheckBox checkbox = (CheckBox) v;
		final boolean onlyRes = checkbox.isChecked();
		AppSettings.putBooleanPreference(ClipboardDialog.context, "clip_res", onlyRes);
		ClipboardDialog.onOnlyResChanged(onlyRes);
		((BaseAdapter) ClipboardDialog.clipList.getAdapter()).notifyDataSetChanged();
	}

}
