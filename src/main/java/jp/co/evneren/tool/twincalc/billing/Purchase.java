/*
 * Immutable record of one bought item, identified only by SKU.
 */
package jp.co.evneren.tool.twincalc.billing;

public class Purchase {

	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
