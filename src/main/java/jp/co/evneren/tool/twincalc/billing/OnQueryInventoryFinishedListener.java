/*
 * Callback carrying the query result and the owned purchases found.
 */
package jp.co.evneren.tool.twincalc.billing;

public interface OnQueryInventoryFinishedListener {
	void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
