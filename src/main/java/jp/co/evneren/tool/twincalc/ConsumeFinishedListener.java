/*
 * Handles the result of consuming a purchase. On success it marks billing as supported and asks
 * the activity to restore purchases. On failure it clears storedCode and the 'pstr' preference.
 */
package jp.co.evneren.tool.twincalc;

class ConsumeFinishedListener implements jp.co.evneren.tool.twincalc.billing.OnConsumeFinishedListener {

	final TwinCalcActivity activity;

	ConsumeFinishedListener(TwinCalcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConsumeFinished(jp.co.evneren.tool.twincalc.billing.IabResult result) {
        if (result.isSuccess()) {
        	activity.billingSupported = true;
        	activity.restorePurchases();
        } else {
        	TwinCalcActivity.storedCode = "";
        	AppSettings.removePreference2(activity, "pstr");
        }
    }
}
