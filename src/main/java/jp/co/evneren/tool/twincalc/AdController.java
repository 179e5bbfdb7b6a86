/*
 * Chooses an advertisement for the activity's ad_block frame and falls back through other sources
 * when an AdMob load fails. The constructor fills the frame with the All Apps view, rolls a random
 * number to pick AdMob or the Zalteren view, then creates the AdHandler. The AdMob listeners share
 * adMobShown and adMobFilled with this class and post message 1, which makes the handler call
 * showNextAd. The activity forwards onResume, onPause and onDestroy.
 */
package jp.co.evneren.tool.twincalc;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

import jp.zalteren.android.ZalterenView;

public class AdController {
	
	private Activity activity;
	AdView adMobView;
	private ZalterenView zalterenView;
	
	FrameLayout adContainer;
	
	private final boolean adsDisabled = false;
	private final String testDeviceId = "YOUR_TEST_DEVICE_ID";
	
	// AdMob表示率(%)
	private final int admobThreshold = 100;
	
	private final int zalterenThreshold = 110;
	
	private final int allAppsThreshold = 110;
	
	private final int admobAltThreshold = 100;
	
	private final int FLAG_ADMOB = 1;
	private final int FLAG_ADMOB_BANNER = 2;
	private final int FLAG_ZALTEREN = 4;
	
	boolean adMobShown = false;
	/**
	 * adMobFilled turns true on the first successful load and makes both listeners ignore later
	 * callbacks for that view.
	 */
	boolean adMobFilled = false;
	private boolean zalterenShown = false;
	
	/**
	 * Bitmask of FLAG_ values for sources already tried; each show method sets its bit before
	 * loading, so showNextAd does not go back to a flagged source.
	 */
	private int adFlags = 0;
	private int randomRoll = 0;
	
	private final int initialFlag = 1;
	
	private TextView allAppsView;
	private int[] appIconIds;
	private String[] appTexts;
	/**
	 * Read by AllAppsClickListener with appIndex to open the entry currently shown.
	 */
	String[] appUrls;
	int appIndex = 0;
	
	Handler handler;
	
	/**
	 * Call only after the activity's content view is set, because ad_block is looked up here and
	 * used at once.
	 */
	public AdController(final Activity activity) {
		this.activity = activity;
		
		adContainer = (FrameLayout)this.activity.findViewById(R.id.ad_block);
		
		// Runs first: it fills the container with the All Apps view, which stays if no ad is
		// picked and which showZalteren reuses.
		initAllApps();
		
		// Locale.JAPAN is ja_JP, so a Japanese locale with another country or no country takes the
		// else branch.
		if(Locale.getDefault().equals(Locale.JAPAN)) {
			randomRoll = (int)(Math.random() * (zalterenThreshold)); /// (0 <= randomRoll < zalterenThreshold)
		}
		else {
			randomRoll = (int)(Math.random() * (admobThreshold)); /// (0 <= randomRoll < admobThreshold)
			// Outside Japan this mask already marks FLAG_ZALTEREN (4) as used; bit 0 is clear
			// anyway, leaving AdMob and FLAG_ADMOB_BANNER.
			adFlags = 0xfc;
			adFlags &= ~FLAG_ADMOB;
		}
		
		// In Japan the roll is 0..109: 0..99 picks AdMob and 100..109 picks Zalteren. Elsewhere
		// the roll is below 100, so AdMob is always picked.
		if((adFlags & FLAG_ADMOB) == 0 && (randomRoll - admobThreshold) < 0) {
			showAdMob();
		}
		else if((adFlags & FLAG_ZALTEREN) == 0 && (randomRoll - zalterenThreshold) < 0) {
			showZalteren();
		}
		
		createHandler();
	}
	
	/**
	 * When no app can handle the ACTION_VIEW intent, the exception is swallowed and the tap does
	 * nothing.
	 */
	final void openUrl(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			activity.startActivity(intent);
		}
		catch(ActivityNotFoundException e) {
			// ignore
		}
	}
	
	/**
	 * Fallback order: AdMob, then the second AdMob layout, then Zalteren, then the All Apps view.
	 */
	final void showNextAd() {
		if((adFlags & FLAG_ADMOB) == 0) {
			showAdMob();
		}
		else if((adFlags & FLAG_ADMOB_BANNER) == 0) {
			showAdMobBanner();
		}
		else if((adFlags & FLAG_ZALTEREN) == 0) {
			showZalteren();
		}
		else {
			initAllApps();
		}
	}
	
	private void createHandler() {
		handler = new AdHandler(this);
	}
	
	private void showAdMob() {
		adFlags |= FLAG_ADMOB;
		// The view is not added to the container here; AdListenerPrimary swaps it in once
		// onAdLoaded() fires.
		adMobView = (AdView) activity.getLayoutInflater().inflate(R.layout.ad_admob_m, null);
		adMobView.setVisibility(View.VISIBLE);
		
		// リスナのイベントハンドラで新しい広告を表示
		adMobView.setAdListener(new AdListenerPrimary(this));
		
		// AdMob広告リクエストを送信
		adMobView.loadAd(buildAdRequest());
		adMobShown = true;
	}
	
	/**
	 * adMobFilled is reset so AdListenerSecondary's guard lets this view's first load or failure
	 * through.
	 */
	private void showAdMobBanner() {
		adFlags |= FLAG_ADMOB_BANNER;
		adMobFilled = false;
		adMobView = (AdView) activity.getLayoutInflater().inflate(R.layout.ad_admob, null);
		adMobView.setVisibility(View.VISIBLE);
		
		adMobView.setAdListener(new AdListenerSecondary(this));
		
		// AdMob広告リクエストを生成して広告をロード
		adMobView.loadAd(buildAdRequest());
		adMobShown = true;
	}
	
	// AdMob広告リクエストを生成
	private AdRequest buildAdRequest() {
		return new AdRequest.Builder().build();
	}
	
	private void showZalteren() {
		adFlags |= FLAG_ZALTEREN;
		zalterenView = (ZalterenView) activity.getLayoutInflater().inflate(R.layout.ad_zalteren, null);
		zalterenView.setVisibility(View.VISIBLE);
		adContainer.removeAllViews();
		adContainer.addView(zalterenView);
		// All Apps sits at index 0, below the Zalteren view.
		adContainer.addView(allAppsView, 0);
		zalterenShown = true;
	}
	
	// All Apps 広告ビュー
	private void initAllApps() {
		Resources res = this.activity.getResources();
		
		// app_url_arr, app_icon_id and app_text_arr are parallel; refreshAllApp draws an index
		// from the URL count, so app_url_arr must be non-empty and the other two at least as long.
		appUrls = res.getStringArray(R.array.app_url_arr);
		TypedArray ids = res.obtainTypedArray(R.array.app_icon_id);
		appTexts = res.getStringArray(R.array.app_text_arr);
		int len = ids.length();
		appIconIds = new int[len];
		for (int i = 0; i < len; ++i) {
			// An item that is not a resource reference gives 0, which shows as no icon.
			appIconIds[i] = ids.getResourceId(i, 0);
		}
		ids.recycle();
		
		allAppsView = (TextView) this.activity.getLayoutInflater().inflate(R.layout.ad_allapp, null);
		adContainer.removeAllViews();
		adContainer.addView(allAppsView);
		
		refreshAllApp();
		
		allAppsView.setOnClickListener(new AllAppsClickListener(this));
	}
	
	private void refreshAllApp() {
		// With 5 URLs, Math.random() * 5 truncates to 0..4; the same index picks the text and the
		// icon.
		appIndex = (int) (Math.random() * appUrls.length);
		int iconId = appIconIds[appIndex];
		allAppsView.setText(appTexts[appIndex]);
		allAppsView.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
		allAppsView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Draws a new All Apps entry, requests a fresh AdMob ad and shows again the Zalteren view that
	 * onPause hid.
	 */
	public void onResume() {
		adContainer.setVisibility(View.VISIBLE);
		if(allAppsView != null && allAppsView.getVisibility() == View.VISIBLE) {
			refreshAllApp();
		}
		if(adMobView != null && adMobShown == true) {
			adMobView.loadAd(buildAdRequest());
		}
		if(zalterenView != null && zalterenShown == true) {
			if(zalterenView.getVisibility() != View.VISIBLE) {
				zalterenView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void onStop() {}
	
	/**
	 * A shown Zalteren view is only hidden so onResume can restore it; any other is detached and
	 * dropped.
	 */
	public void onPause() {
		if(adMobView != null && adMobShown == true) {
			adMobView.pause();
		}
		if(zalterenView != null) {
			if(zalterenShown == true) {
				zalterenView.setVisibility(View.GONE);
			}
			else {
				if(zalterenView.getParent() != null) {
					adContainer.removeView(zalterenView);
				}
				zalterenView = null;
			}
		}
	}
	
	/**
	 * Clearing the shown flags and references keeps later onResume or onPause calls from using
	 * released views.
	 */
	public void onDestroy() {
		if(adMobView != null) {
			adMobView.destroy();
			adMobShown = false;
			adMobView = null;
		}
		if(zalterenView != null) {
			zalterenShown = false;
			if(zalterenView.getParent() != null) {
				adContainer.removeView(zalterenView);
			}
			zalterenView = null;
		}
	}
}
