/*
 * Wraps a billing response code so callers test isSuccess or isFailure rather than the raw number.
 */
package jp.co.evneren.tool.twincalc.billing;

/**
 * The response code of a billing call; 0 is success.
 */
public class IabResult {

	private final int response;

	public IabResult(int response) {
		this.response = response;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
