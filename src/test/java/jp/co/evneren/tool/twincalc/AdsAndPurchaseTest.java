/*
 * Runs the main activity under Robolectric to check which ads fill the ad block and that the
 * ad-free state stays off. InAppBillingService's static fields act as the store, and a "pstr"
 * preference written before start checks that a saved code is dropped. After each test, restore
 * resets those fields and the locale.
 */
package jp.co.evneren.tool.twincalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.Locale;

import jp.zalteren.android.ZalterenView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AdsAndPurchaseTest {

	/**
	 * The store fields and the locale are static and would otherwise leak into the next test.
	 */
	@After
	public void restore() {
		Locale.setDefault(Locale.US);
		InAppBillingService.available = true;
		InAppBillingService.owned.clear();
	}

	/**
	 * setup runs create through resume, so billing set-up and the ad chain have run.
	 */
	private static TwinCalcActivity start() {
		return Robolectric.buildActivity(TwinCalcActivity.class).setup().get();
	}

	private static ViewGroup adBlock(TwinCalcActivity activity) {
		return activity.findViewById(R.id.ad_block);
	}

	@Test
	public void outsideJapanTheChainEndsOnThePromoWhoseClickOpensItsLink() {
		TwinCalcActivity activity = start();
		ViewGroup block = adBlock(activity);
		assertEquals(1, block.getChildCount());
		TextView promo = (TextView) block.getChildAt(0);
		// The promo's text picks the link: its index in app_text_arr is the index of the URL in
		// app_url_arr.
		promo.performClick();
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		int index = Arrays.asList(activity.getResources().getStringArray(R.array.app_text_arr)).indexOf(promo.getText().toString());
		assertEquals(activity.getResources().getStringArray(R.array.app_url_arr)[index], link.getDataString());
	}

	@Test
	public void inJapanTheChainEndsOnZalterenOverThePromo() {
		// Set before start so the activity sees the Japanese locale from the beginning.
		Locale.setDefault(Locale.JAPAN);
		ViewGroup block = adBlock(start());
		assertEquals(2, block.getChildCount());
		assertTrue(block.getChildAt(0) instanceof TextView);
		assertTrue(block.getChildAt(1) instanceof ZalterenView);
	}

	@Test
	public void aFillPutsTheAdMobViewInTheBlock() {
		// Only created, so the fill can be reported before start and resume run.
		ActivityController<TwinCalcActivity> controller = Robolectric.buildActivity(TwinCalcActivity.class).create();
		// Reports a loaded ad directly through AdListenerPrimary.
		new AdListenerPrimary(controller.get().adController).onAdLoaded();
		ViewGroup block = adBlock(controller.start().resume().visible().get());
		assertEquals(1, block.getChildCount());
		assertTrue(block.getChildAt(0) instanceof AdView);
	}

	/** Starts with "ad_free" stored as "pstr", as a former unlock would have left it. */
	private static TwinCalcActivity startWithStoredCode() {
		AppSettings.putStringPreference(RuntimeEnvironment.getApplication(), "pstr", "ad_free");
		return start();
	}

	/**
	 * Checks all four places: the field, the static copy, the preference, which must be gone
	 * because the null default comes back, and the visible ad block.
	 */
	private static void assertLocked(TwinCalcActivity activity) {
		assertFalse(activity.adFreePurchased);
		assertEquals("", TwinCalcActivity.storedCode);
		assertNull(AppSettings.getStringPreference(activity, "pstr", null));
		assertEquals(View.VISIBLE, adBlock(activity).getVisibility());
	}

	@Test
	public void startRestoresNothingAndRemoveAdsChangesNothing() {
		// Billing works, yet the saved code is gone after start, and menu item 2, MENU_REMOVE_ADS,
		// leaves it that way.
		TwinCalcActivity activity = startWithStoredCode();
		assertTrue(activity.billingSupported);
		assertLocked(activity);
		activity.onOptionsItemSelected(new RoboMenuItem(2));
		assertLocked(activity);
	}

	@Test
	public void anOwnedPurchaseIsRefusedWithoutTheMakersSignature() {
		// The store reports ad_free as owned, yet the start still ends locked.
		InAppBillingService.owned.add("ad_free");
		TwinCalcActivity activity = startWithStoredCode();
		assertLocked(activity);
		// checkUnlocked also needs the known signature, so it stays false here.
		assertFalse(TwinCalcActivity.checkUnlocked(activity, true));
	}

	@Test
	public void aFailedSetupClearsTheStoredCode() {
		// With no billing, set-up fails and billingSupported stays false; the saved code is still
		// cleared.
		InAppBillingService.available = false;
		TwinCalcActivity activity = startWithStoredCode();
		assertFalse(activity.billingSupported);
		assertLocked(activity);
	}
}
