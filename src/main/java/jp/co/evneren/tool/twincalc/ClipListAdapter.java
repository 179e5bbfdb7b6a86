/*
 * Draws each clipboard dialog row from ClipboardDialog's shared static state. The array given to
 * ArrayAdapter only sets how many rows there are.
 */
package jp.co.evneren.tool.twincalc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

class ClipListAdapter extends ArrayAdapter<String> {
	
	ClipListAdapter(Context context, int resource, String[] objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		if (v == null) {
			// Uses the dialog's static inflater, so ClipboardDialog.showClipDialog must have run
			// before any row is drawn.
			v = ClipboardDialog.inflater.inflate(R.layout.clip_list_item, null);
		}
		TextView text = (TextView) v.findViewById(R.id.hist_text);
		text.setTypeface(TwinCalcActivity.calcFont);
		// The text follows the current 'clip_res' setting. The checkbox is then set from the
		// ListView's checked state, so a recycled view never keeps a stale tick.
		text.setText(ClipboardDialog.getClipText(position));
		((CheckBox) v.findViewById(R.id.t_check)).setChecked(
				ClipboardDialog.clipList.isItemChecked((position)));

		return v;
	}
	
}
