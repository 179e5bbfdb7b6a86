/*
 * A ListPreference whose dialog shows an image for each entry. The constructor seeds an unset
 * value from the entryDefault attribute and turns the entryImages path array into drawable ids.
 * onPrepareDialogBuilder hands those ids to an IconListAdapter.
 */
package jp.co.evneren.tool.twincalc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class ImageListPreference extends ListPreference {	
	
	private int[] imageResIds = null;
	
	public ImageListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageListPreference);
		
		// 初回は設定値が無いので、デフォルト値のインデックス番号をセットする
		if(AppSettings.getStringPreference(context, this.getKey(), "-1").equals("-1")) {
			AppSettings.putStringPreference(context, this.getKey(), a.getString(R.styleable.ImageListPreference_entryDefault));
		}
		
		int resId = a.getResourceId(R.styleable.ImageListPreference_entryImages, -1);
		String[] filePaths = context.getResources().getStringArray(resId); // 画像リソースの絶対パスの配列を得る
		
		imageResIds = new int[filePaths.length];
		for(int i = 0 ; i < filePaths.length ; i ++) {
			// 画像リソースのIDを得る
			String fileName = filePaths[i].substring(filePaths[i].lastIndexOf('/') + 1, filePaths[i].indexOf('.'));
			// getIdentifier returns 0 when no drawable has that name.
			imageResIds[i] = context.getResources().getIdentifier(fileName, "drawable", context.getPackageName());
		}
		
		a.recycle();
	}

	@Override
	protected void onPrepareDialogBuilder(final AlertDialog.Builder builder) {
		// 現在設定されている値のインデックス番号を得る
		int currentIndex = findIndexOfValue(getSharedPreferences().getString(getKey(), "0"));
		// カスタムのリストアダプターを生成
		IconListAdapter adapter = new IconListAdapter(getContext(), R.layout.listitem, getEntries(), imageResIds, currentIndex);
		builder.setAdapter(adapter, this);
		
		super.onPrepareDialogBuilder(builder);
	}
	
}
