package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the AdMob SDK's banner view. No ad server is reachable here, so every loadAd is
 * answered later on the main thread, never inside loadAd, with onAdFailedToLoad "no fill".
 */
public class AdView extends View {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		// Always reports no fill; the real AdView requests an ad over the network.
		handler.post(() -> {
			if (listener != null) {
				listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			}
		});
	}

	/** A request still pending is dropped. */
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
	}

	/** The stand-in has no refresh to stop. */
	public void pause() {}
}
