/*
 * Applies the result of an inventory query to the activity's ad-free state. If the query failed,
 * only the flag reset happens. On success, a validated 'ad_free' purchase leads to
 * TwinCalcActivity.access$200. A missing or invalid purchase clears storedCode and the 'pstr'
 * preference instead. Ads are refreshed in both cases.
 */
package jp.co.evneren.tool.twincalc;

class PurchaseQueryListener implements jp.co.evneren.tool.twincalc.billing.OnQueryInventoryFinishedListener {

	final TwinCalcActivity activity;

	PurchaseQueryListener(TwinCalcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onQueryInventoryFinished(jp.co.evneren.tool.twincalc.billing.IabResult result,
					  jp.co.evneren.tool.twincalc.billing.Inventory inventory) {
        // Reset before the result is checked, so a failed query leaves the flag false.
        activity.adFreePurchased = false;
        if (!result.isFailure()) {
        	boolean purchased = false;
            jp.co.evneren.tool.twincalc.billing.Purchase premiumPurchase = inventory.getPurchase("ad_free");
            if (premiumPurchase != null) {
            	if (activity.validatePurchase(premiumPurchase)) {
            		purchased = true;
            	}
            }
			if (purchased) {
				TwinCalcActivity.access$200(activity, activity);
			} else {
				TwinCalcActivity.storedCode = "";
				AppSettings.removePreference2(activity, "pstr");
			}
			activity.refreshAds();
        }
    }
}
