/*
 * Callback that IabHelper.startSetup uses to report billing support.
 */
package jp.co.evneren.tool.twincalc.billing;

public interface OnConsumeFinishedListener {
	void onConsumeFinished(IabResult result);
}
