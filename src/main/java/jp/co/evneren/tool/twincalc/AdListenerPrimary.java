package jp.co.evneren.tool.twincalc;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class AdListenerPrimary
extends AdListener {
	
	final AdController controller;
	
	AdListenerPrimary(AdController controller) {
		this.controller = controller;
	}
	
	public void a() {
		// ignore
	}
	
	/**
	 * Given an error code before any fill, this tears the view down and posts message 1 so the
	 * controller tries the next source.
	 */
	public void a(int errorCode) {
		if(controller.adMobShown == true && controller.adMobFilled == false) {
			controller.adMobView.b();
			controller.adMobView.setVisibility(View.GONE);
			controller.adMobView.a();
			controller.adMobShown = false;
			controller.handler.sendEmptyMessage(1);
		}
	}
	
	public void b() {
		// ignore
	}
	
	public void c() {
		// ignore
	}
	
	public void d() {
		// The first fill swaps the container content for the AdMob view; later fills are ignored.
		if(controller.adMobShown == true && controller.adMobFilled == false) {
			controller.adContainer.removeAllViews();
			controller.adContainer.addView(controller.adMobView);
			controller.adMobFilled = true;
		}
	}
}
