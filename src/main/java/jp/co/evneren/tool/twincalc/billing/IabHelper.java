/*
 * Wraps InAppBillingService calls for one package. Each response code becomes an IabResult, and
 * the given listener is called before the method returns, so no answer arrives later.
 */
package jp.co.evneren.tool.twincalc.billing;

import android.content.Context;

import com.android.vending.billing.InAppBillingService;

/**
 * Asks the store for billing support, the owned purchases and new purchases, and reports each
 * answer to the listener given.
 */
public class IabHelper {

	private final String packageName;

	public IabHelper(Context context) {
		packageName = context.getPackageName();
	}

	/** The set-up result goes to the listener's onConsumeFinished. */
	public void startSetup(OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(new IabResult(InAppBillingService.isBillingSupported(packageName)));
	}

	public void queryInventoryAsync(OnQueryInventoryFinishedListener listener) {
		Inventory inventory = new Inventory();
		// A SKU listed twice ends as one entry, since Inventory keys purchases by SKU.
		for (String sku : InAppBillingService.getPurchases(packageName)) {
			inventory.addPurchase(new Purchase(sku));
		}
		listener.onQueryInventoryFinished(new IabResult(InAppBillingService.RESULT_OK), inventory);
	}

	public void launchPurchaseFlow(String sku, OnPurchaseFinishedListener listener) {
		IabResult result = new IabResult(InAppBillingService.buy(packageName, sku));
		// A failed buy passes a null Purchase, which the listener must allow.
		listener.onPurchaseFinished(result, result.isSuccess() ? new Purchase(sku) : null);
	}
}
