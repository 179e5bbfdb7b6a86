package com.android.vending.billing;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play's in-app billing service: billing is supported, nothing is owned and a
 * purchase answers unpaid. Only a test's own call may change that, through these public fields.
 */
public class InAppBillingService {

	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int RESULT_BILLING_UNAVAILABLE = 3;

	public static boolean available = true;
	public static final List<String> owned = new ArrayList<String>();

	public static int isBillingSupported(String packageName) {
		return available ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
	}

	public static List<String> getPurchases(String packageName) {
		return new ArrayList<String>(owned);
	}

	public static int buy(String packageName, String sku) {
		// Every purchase answers user-canceled and the sku is ignored; Google Play runs a real
		// purchase flow.
		return RESULT_USER_CANCELED;
	}
}
