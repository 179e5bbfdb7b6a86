package jp.co.evneren.tool.twincalc;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * After a tap toggles a row's checked state, decides again whether copy and delete should be
 * enabled. It then redraws the rows so each checkbox shows the new state.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		ClipboardDialog.updateButtonsForSelection();
		BaseAdapter adapter = (BaseAdapter) ClipboardDialog.clipList.getAdapter();
		adapter.notifyDataSetChanged();
	}

}
