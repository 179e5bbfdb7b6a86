package jp.co.evneren.tool.twincalc;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * 画像付きリストアイテムの表示を行うためのAdapter.
 */
public class IconListAdapter extends ArrayAdapter<CharSequence> {

	// チェック状態を示すインデックス.
	private int postion = 0;
	// postion を一度選択したかどうか.
	private boolean selected = false;
	// 画像を示すリソースID.
	private int[] image = null;
	// 画面の作成に使用するインフレーター.
	private LayoutInflater inflater = null;
	
	/**
	 * コンストラクタ.
	 *
	 * @param context    コンテキスト
	 * @param textViewId アイテムの配置方法を示すリソースID
	 * @param objects    アイテムのリスト
	 * @param image      画像リソースIDの配列
	 * @param postion    現在選択されている要素のインデックス
	 */
	public IconListAdapter(Context context, int textViewId, CharSequence[] objects, int[] image, int postion) {
		super(context, textViewId, objects);
		this.postion = postion;
		this.image = image;
		// The context must be an Activity, or this cast throws.
		this.inflater = ((Activity)super.getContext()).getLayoutInflater();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		CheckedTextView txtItemView;
		ImageView imgItem;
		if (view == null) {
			view = this.inflater.inflate(R.layout.listitem, null);
		}
		imgItem = (ImageView)view.findViewById(R.id.image);
		// image needs at least as many entries as objects. The icon is set as the background.
		imgItem.setBackgroundResource(this.image[position]);
		txtItemView = (CheckedTextView)view.findViewById(R.id.check);
		txtItemView.setText(this.getItem(position));
		// Only the row at postion is checked, and a postion outside the list checks none.
		if (position == this.postion) {
			txtItemView.setChecked(true);
		} else {
			txtItemView.setChecked(false);
		}
		
		// parent is cast to ListView. The first getView call selects postion once, bringing that row
		// into view; later calls leave the scroll to the user.
		if (!this.selected) {
			this.selected = true;
			ListView listView = (ListView) parent;
			listView.setSelection(this.postion);
		}
		
		return view;
	}
}
