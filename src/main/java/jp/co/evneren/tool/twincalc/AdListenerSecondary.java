package jp.co.evneren.tool.twincalc;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class AdListenerSecondary extends AdListener {

  final AdController controller;

  AdListenerSecondary(AdController controller) {
    this.controller = controller;
  }

  public void onAdClosed() {}

  /**
   * Given an error code before any fill, this hides the view and posts message 1; unlike the
   * primary listener, destroy() is not called.
   */
  public void onAdFailedToLoad(int errorCode) {
    if (this.controller.adMobShown == true && this.controller.adMobFilled == false) {
      this.controller.adMobView.pause();
      this.controller.adMobView.setVisibility(View.GONE);
      this.controller.adMobShown = false;
      this.controller.handler.sendEmptyMessage(1);
    }
  }

  public void onAdLeftApplication() {}

  public void onAdOpened() {}

  public void onAdLoaded() {
    // The first fill replaces the container content with the AdMob view; the adMobFilled flag
    // makes later fills no-ops.
    if (this.controller.adMobShown == true && this.controller.adMobFilled == false) {
      this.controller.adContainer.removeAllViews();
      this.controller.adContainer.addView(this.controller.adMobView);
      this.controller.adMobFilled = true;
    }
  }
}
