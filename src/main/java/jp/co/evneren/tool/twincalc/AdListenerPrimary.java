/*
 * Reacts to the first AdMob load: on success it swaps the ad view into the container, on failure
 * it pauses, hides and destroys the view and posts message 1 so AdController tries the next
 * source.
 */
package jp.co.evneren.tool.twincalc;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class AdListenerPrimary
extends AdListener {
	
	final AdController controller;
	
	AdListenerPrimary(AdController controller) {
		this.controller = controller;
	}
	
	public void onAdClosed() {
		// ignore
	}
	
	public void onAdFailedToLoad(int errorCode) {
		// After a fill, later failures such as an onResume reload leave the shown ad alone.
		if(controller.adMobShown == true && controller.adMobFilled == false) {
			controller.adMobView.pause();
			controller.adMobView.setVisibility(View.GONE);
			controller.adMobView.destroy();
			controller.adMobShown = false;
			controller.handler.sendEmptyMessage(1);
		}
	}
	
	public void onAdLeftApplication() {
		// ignore
	}
	
	public void onAdOpened() {
		// ignore
	}
	
	public void onAdLoaded() {
		if(controller.adMobShown == true && controller.adMobFilled == false) {
			controller.adContainer.removeAllViews();
			controller.adContainer.addView(controller.adMobView);
			controller.adMobFilled = true;
		}
	}
}
