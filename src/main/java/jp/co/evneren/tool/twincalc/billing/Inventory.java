/*
 * Collects owned purchases by SKU; a repeated SKU keeps the last one added, and an unknown SKU
 * returns null.
 */
package jp.co.evneren.tool.twincalc.billing;

import java.util.HashMap;

/**
 * The purchases that the store reports as owned, by SKU.
 */
public class Inventory {

	private final HashMap<String, Purchase> purchases = new HashMap<String, Purchase>();

	void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
