/*
 * Opens the settings screen under Robolectric and checks the colour summaries, the history switch
 * and the orientation set for each screen size.
 */
package jp.co.evneren.tool.twincalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

	private static AppSettings open() {
		return Robolectric.buildActivity(AppSettings.class).setup().get();
	}

	@Test
	public void opensWithEachSummaryAndAChangeUpdatesIt() {
		AppSettings settings = open();
		// Each row gives a key, its summary at start and its summary after the change below; e.g.
		// col_num goes from Gray to Maroon on "2".
		String[][] expected = {{"col_num", "( Gray )", "( Maroon )"}, {"col_arith", "( Navy )", "( Gray )"},
				{"col_bg", "( Black )", "( Brown )"}, {"lcd_bg", "( Green )", "( Blue )"}};
		String[] changes = {"2", "0", "2", "2"};
		for (int i = 0; i < expected.length; i++) {
			Preference preference = settings.findPreference(expected[i][0]);
			assertEquals(expected[i][1], preference.getSummary());
			// Android saves the new value only when the listener returns true, and the summary
			// must already show it.
			assertTrue(preference.getOnPreferenceChangeListener().onPreferenceChange(preference, changes[i]));
			assertEquals(expected[i][2], preference.getSummary());
		}
		assertTrue(settings.findPreference("calc_hist").isEnabled());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, settings.getRequestedOrientation());
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void xlargeScreenIsHeldInLandscape() {
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, open().getRequestedOrientation());
	}

	@Test
	@Config(qualifiers = "small")
	public void smallScreenLocksTheBlankCategoryWithoutTheUnlock() {
		// The stored code alone still leaves calc_hist disabled on a small screen.
		TwinCalcActivity.storedCode = "ad_free";
		assertFalse(open().findPreference("calc_hist").isEnabled());
	}
}
