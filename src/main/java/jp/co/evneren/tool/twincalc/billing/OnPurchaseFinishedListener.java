/*
 * Callback for a finished purchase; purchase is null when result fails.
 */
package jp.co.evneren.tool.twincalc.billing;

public interface OnPurchaseFinishedListener {
	void onPurchaseFinished(IabResult result, Purchase purchase);
}
