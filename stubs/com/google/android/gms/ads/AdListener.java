package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's ad listener (no ad server is reachable here).
 */
public abstract class AdListener {
	public void onAdClosed() {}
	public void onAdFailedToLoad(int errorCode) {}
	public void onAdLeftApplication() {}
	public void onAdOpened() {}
	public void onAdLoaded() {}
}
