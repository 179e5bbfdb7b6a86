/*
 * Drives the main screen by key labels to check what goes into the static history list, how the
 * blank area shows it, and how the long-press dialog copies and deletes entries. Each test starts
 * from an empty list with history turned on.
 */
package jp.co.evneren.tool.twincalc;

import static jp.co.evneren.tool.twincalc.Keypad.press;
import static jp.co.evneren.tool.twincalc.Keypad.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	private TwinCalcActivity activity;

	@Before
	public void start() {
		// history is static, so entries from earlier tests would otherwise remain.
		TwinCalcActivity.history.clear();
		activity = Robolectric.buildActivity(TwinCalcActivity.class).setup().get();
		// Set after setup; onOperatorPressed reads it on each "=", so it applies from the first
		// one.
		AppSettings.putBooleanPreference(activity, "calc_hist", true);
	}

	private Dialog openDialog() {
		activity.findViewById(R.id.blank0_text).performLongClick();
		return ShadowDialog.getLatestDialog();
	}

	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	private static void checkRow(Dialog dialog, int row) {
		((ListView) dialog.findViewById(R.id.main_list)).performItemClick(null, row, row);
	}

	@Test
	public void entriesGoToTheEndOrTheTopAndShowInTheBlankArea() {
		// Operators apply in turn, so 12+3×4 gives 60, and each result ends with the decimal sign
		// as on the LCD.
		press(activity, "1 2 + 3 × 4 = 2 × 3 =");
		assertEquals(Arrays.asList("12+3×4\n＝60.", "2×3\n＝6."), TwinCalcActivity.history);
		// The blank area joins entries with newlines, oldest first while blank_pos is off.
		assertEquals("12+3×4\n＝60.\n2×3\n＝6.", text(activity, R.id.blank0_text));
		assertEquals(View.VISIBLE, activity.blank0Scroll.getVisibility());

		AppSettings.putBooleanPreference(activity, "blank_pos", true);
		press(activity, "5 − 7 =");
		// With blank_pos on, the new entry is inserted at index 0.
		assertEquals("5−7\n＝-2.", TwinCalcActivity.history.get(0));

		AppSettings.putBooleanPreference(activity, "calc_hist", false);
		press(activity, "1 + 1 =");
		// With calc_hist off, "=" adds nothing, but the area stays until updateHistoryView runs.
		assertEquals(3, TwinCalcActivity.history.size());
		activity.updateHistoryView();
		assertEquals(View.GONE, activity.blank0Scroll.getVisibility());
	}

	@Test
	public void dialogCopiesRowsOrResultsOnly() {
		press(activity, "1 2 + 3 = 2 × 3 =");
		Dialog dialog = openDialog();
		assertTrue(dialog.isShowing());
		// Copy stays disabled until a row is checked.
		assertFalse(dialog.findViewById(R.id.clip_copy).isClickable());
		checkRow(dialog, 1);
		assertTrue(dialog.findViewById(R.id.clip_copy).isClickable());
		click(dialog, R.id.clip_copy);
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copy joins expression and result without the line break, and the toast shows the
		// same text.
		assertEquals("2×3＝6.", clipboard.getText().toString());
		assertEquals("2×3＝6.", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertFalse(dialog.isShowing());

		dialog = openDialog();
		click(dialog, R.id.only_res_check);
		// The result-only check is saved as the clip_res preference.
		assertTrue(AppSettings.getBooleanPreference(activity, "clip_res", false));
		click(dialog, R.id.all_check);
		click(dialog, R.id.clip_copy);
		// All rows, results only: 15 and 6, without the trailing decimal sign.
		assertEquals("15\n6", clipboard.getText().toString());

		dialog = openDialog();
		checkRow(dialog, 0);
		click(dialog, R.id.clip_cancel);
		assertFalse(dialog.isShowing());
		// Cancel closes the dialog without changing the history.
		assertEquals(2, TwinCalcActivity.history.size());
	}

	@Test
	public void dialogDeletesCheckedEntriesInBothOrders() {
		press(activity, "1 + 1 = 2 + 2 = 3 + 3 =");
		Dialog dialog = openDialog();
		checkRow(dialog, 0);
		checkRow(dialog, 2);
		click(dialog, R.id.clip_delete);
		// Rows 0 and 2 are the first and last entries here, so only the middle one remains, and
		// the blank area follows.
		assertEquals(Arrays.asList("2+2\n＝4."), TwinCalcActivity.history);
		assertEquals("2+2\n＝4.", text(activity, R.id.blank0_text));

		// Newest first: the dialog lists the entries oldest first, so its row 0 is the last one
		// that isn't empty; an empty line gets no row and stays.
		AppSettings.putBooleanPreference(activity, "blank_pos", true);
		press(activity, "5 + 5 = 6 + 6 =");
		TwinCalcActivity.history.add("");
		dialog = openDialog();
		checkRow(dialog, 0);
		click(dialog, R.id.clip_delete);
		// Row 0 was 2+2, the oldest entry, which sat at the end before the empty line.
		assertEquals(Arrays.asList("6+6\n＝12.", "5+5\n＝10.", ""), TwinCalcActivity.history);
	}

	@Test
	public void longPressWithNoHistoryOpensNothing() {
		// With no entries, the long press is not consumed and no dialog opens.
		assertFalse(activity.findViewById(R.id.blank0_text).performLongClick());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
