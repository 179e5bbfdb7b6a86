/*
 * Handles a finished purchase flow, ignoring failures. Only a purchase that passes
 * validatePurchase and has the SKU 'ad_free' leads to TwinCalcActivity.access$200 being called and
 * the ads being refreshed.
 */
package jp.co.evneren.tool.twincalc;

class PurchaseFinishedListener implements jp.co.evneren.tool.twincalc.billing.OnPurchaseFinishedListener {

	final TwinCalcActivity activity;

	PurchaseFinishedListener(TwinCalcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPurchaseFinished(jp.co.evneren.tool.twincalc.billing.IabResult result,
								   jp.co.evneren.tool.twincalc.billing.Purchase purchase) {
		if (result.isFailure()) {
			return;
		}
		if (activity.validatePurchase(purchase)) {
			if (purchase.getSku().equals("ad_free")) {
				TwinCalcActivity.access$200(activity, activity);
				activity.refreshAds();
			}
		}
	}
	
}
