/*
 * Shows the non-empty calculator history lines in a multi-select dialog, then copies the checked
 * lines or only their results to the clipboard, or deletes them from history. openClipDialog fills
 * three index-aligned lists and calls showClipDialog, which builds a new dialog and attaches the
 * listener classes. Those listeners call back into setAllChecked, updateButtonsForSelection,
 * copySelected and deleteSelected. All state is held in static fields, so openClipDialog must run
 * before any of these are used.
 */
package jp.co.evneren.tool.twincalc;

import android.app.Dialog;
import android.content.Context;
import android.text.ClipboardManager;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class ClipboardDialog {

	static Context context;
	static Dialog clipDialog;
	/**
	 * Whole row text with line breaks removed, one entry per non-empty history line, in the same
	 * order as the dialog rows.
	 */
	private static ArrayList clipTexts = new ArrayList();
	/**
	 * The same rows cut down to the part after the last '＝'.
	 */
	private static ArrayList clipResTexts = new ArrayList();
	/**
	 * History index for each row, which deleteSelected uses to remove the right entry.
	 */
	private static ArrayList clipIndexes = new ArrayList();
	/**
	 * Holds only null entries but has the right length. ClipListAdapter takes its row count from
	 * it and gets the text from getClipText.
	 */
	private static String[] clipLabels;
	
	static LayoutInflater inflater;
	static ListView clipList;
	private static CheckBox onlyResCheck;
	private static Button copyButton;
	private static Button deleteButton;
	
	/**
	 * Reads the preference on every call, so toggling only-results changes both the shown and the
	 * copied text without rebuilding the lists.
	 */
	static String getClipText(int position) {
		
		if (AppSettings.getBooleanPreference(context, "clip_res", false)) {
			return (String) clipResTexts.get(position);
		}
		return (String) clipTexts.get(position);
	}
	
	static void openClipDialog(Context context) {

		ClipboardDialog.context = context;
		clipTexts.clear();
		clipResTexts.clear();
		clipIndexes.clear();

		// When this setting is on, rows run from the last history entry to the first.
		boolean reverse = AppSettings.isBlankPosEnabled(context);
		int i;
		for (int j = 0; j < TwinCalcActivity.history.size(); j++) {
			String line;
			if (reverse) {
				i = TwinCalcActivity.history.size() - j - 1;
			} else {
				i = j;
			}
			line = TwinCalcActivity.history.get(i);
			// Empty lines are skipped; clipIndexes maps each row back to its history index.
			if (line.length() > 0) {
				line = line.replace("\n", "");
				clipTexts.add(line);
				clipIndexes.add(i);
				// For example, "3×4＝12." becomes "12". A line with no '＝' is kept whole, because
				// lastIndexOf returns -1 and substring(0) is the whole string.
				line = line.substring(line.lastIndexOf("＝") + 1);
				if (line.endsWith(".")) {
					line = line.replace(".", "");
				}
				clipResTexts.add(line);
			}
		}
		ClipboardDialog.showClipDialog();
		if (reverse) {
			// Scrolls to the end of the list, which the reversed order fills with the earliest
			// history entry.
			ClipboardDialog.clipList.setSelection(clipTexts.size());
		}
		ClipboardDialog.clipDialog.show();
	}

	static void showClipDialog() {

		clipLabels = new String[clipTexts.size()];

		// A new Dialog and new views are built on each open, so the static view fields always
		// refer to the current dialog.
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final Context ctx = context;
		
		clipDialog = new Dialog(ctx);
		clipDialog.setContentView(R.layout.clip_list_base);
		clipDialog.setTitle(R.string.label_clipboard);
		clipList = (ListView)clipDialog.findViewById(R.id.main_list);
		clipList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		ArrayAdapter<String> adapter =
				new ClipListAdapter(ctx, R.layout.clip_list_item, clipLabels);
		clipList.setAdapter(adapter);
		
		clipDialog.findViewById(R.id.all_check).setOnClickListener(new AllCheckListener());
		onlyResCheck = (CheckBox) clipDialog.findViewById(R.id.only_res_check);
		onlyResCheck.setChecked(AppSettings.getBooleanPreference(ctx, "clip_res", false));
		onlyResCheck.setOnClickListener(new OnlyResCheckListener());
		
		copyButton = (Button) clipDialog.findViewById(R.id.clip_copy);
		copyButton.setOnClickListener(new CopyClickListener());
		deleteButton = (Button) clipDialog.findViewById(R.id.clip_delete);
		deleteButton.setOnClickListener(new DeleteClickListener());
		// Copy and delete start disabled because no row is checked yet.
		updateButtons(false);
		
		View clipCancelButton = clipDialog.findViewById(R.id.clip_cancel);
		clipCancelButton.setOnClickListener(new CancelClickListener());
		
		clipList.setOnItemClickListener(new ItemClickListener());
	}
	
	private static void showCopyToast(String clip) {
		Context appCtx = context.getApplicationContext();
		Toast toast = new Toast(appCtx);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		View layout = ((TwinCalcActivity) context).getLayoutInflater().inflate(R.layout.clip_toast, null);
		TextView text = (TextView) layout.findViewById(R.id.toast_text);
		text.setTypeface(TwinCalcActivity.calcFont);
		text.setText(clip);
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	static void onOnlyResChanged(boolean onlyRes) {

	}
	
	/**
	 * The button state follows the checkbox directly, so unchecking all rows disables copy and
	 * delete.
	 */
	static void setAllChecked(boolean checked) {
		
		int i;
		for (i = 0; i < clipTexts.size(); i++) {
			clipList.setItemChecked(i, checked);
		}
		updateButtons(checked);
	}
	
	/**
	 * A disabled button is shown with the disable colour and made unclickable, so its listener
	 * cannot fire while nothing is selected.
	 */
	private static void updateButtons(boolean clipStatus) {
		int textColorRes = R.color.button_text_disable;
		if (clipStatus) {
			textColorRes = R.color.button_text_enable;
		}
		copyButton.setTextColor(context.getResources().getColor(textColorRes));
		copyButton.setClickable(clipStatus);
		deleteButton.setTextColor(context.getResources().getColor(textColorRes));
		deleteButton.setClickable(clipStatus);
	}
	
	static void updateButtonsForSelection() {
		
		boolean clipStatus = false;
		// After a row is unchecked, its position can stay in this array with the value false, so
		// each value is tested instead of relying on the size.
		SparseBooleanArray clipBools = clipList.getCheckedItemPositions();
		int size = clipBools.size();
		int i;
		
		for (i = 0; i < size; i++) {
			if (clipBools.get(clipBools.keyAt(i))) {
				clipStatus = true;
				break;
			}
		}
		updateButtons(clipStatus);
	}
	
	static void copySelected() {
		SparseBooleanArray checkedItems = ClipboardDialog.clipList.getCheckedItemPositions();
		// Checked rows are joined with newlines in ascending position order. For example, rows 0
		// and 2 give "text0\ntext2".
		String clip = "";
		final int size = checkedItems.size();
		int i;
		int position;
		
		for (i = 0; i < size; i++) {
			position = checkedItems.keyAt(i);
			if (checkedItems.get(position)) {
				if (clip.length() > 0) {
					clip += "\n";
				}
				clip += ClipboardDialog.getClipText(position);
			}
		}
		
		// When no row is checked, nothing is written to the clipboard and no toast is shown.
		if (clip.length() > 0) {
			ClipboardManager manager =
				(ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			manager.setText(clip);
			ClipboardDialog.showCopyToast(clip);
		}
	}
	
	static void deleteSelected() {
		SparseBooleanArray checkedItems = ClipboardDialog.clipList.getCheckedItemPositions();
		final int size = checkedItems.size();
		int i;
		int position;
		int entryIndex;
		
		// Keys ascend, so entryIndex descends and each removal leaves the smaller indexes unchanged.
		if (AppSettings.isBlankPosEnabled(context)) {
			for (i = 0; i < size; i++) {
				position = checkedItems.keyAt(i);
				if (checkedItems.get(position)) {
					entryIndex = (Integer) clipIndexes.get(position);
					TwinCalcActivity.history.remove(entryIndex);
				}
			}
		} else {
			// In forward order, history indexes rise with position, so walking from the last key
			// down removes higher indexes first. For example, rows 1 and 3 mapped to history 1 and
			// 4 remove 4 and then 1. entryIndex is an int, so List.remove(int) removes by
			// position.
			for (i = size - 1; i >= 0; i--) {
				position = checkedItems.keyAt(i);
				if (checkedItems.get(position)) {
					entryIndex = (Integer) clipIndexes.get(position);
					TwinCalcActivity.history.remove(entryIndex);
				}
			}
		}
		((TwinCalcActivity) context).updateHistoryView();
	}
	
}
