package com.garmin.android.obn.client.garminonline.subscription.sensis.purchase;

/**
 * A purchase that did not go through. Codes: 0 the account is not authorized to buy, 1 the
 * option's details could not be loaded.
 */
@SuppressWarnings("serial")
public final class PurchaseException extends Exception {

	private final int errorCode;

	public PurchaseException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public final int getErrorCode() {
		return errorCode;
	}
}
