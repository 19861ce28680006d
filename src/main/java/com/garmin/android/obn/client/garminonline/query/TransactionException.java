/*
 * Maps a transaction status to a QueryException error code and keeps the raw status.
 */
package com.garmin.android.obn.client.garminonline.query;

@SuppressWarnings("serial")
public final class TransactionException extends QueryException {
	private int status;

	/**
	 * For example, status 20 gives 102 and 999 gives 105; any unlisted status gives 100.
	 */
	private static int errorCodeFor(int transactionStatus) {
        switch (transactionStatus) {
        case 10:
                return 103;
        case 20:
                return 102;
        case 50:
                return 104;
        case 999:
                return 105;
        default:
                return 100;
        }
	}

	public TransactionException(int statusCode) {
		super("Bad transaction status [" + statusCode + "]",
		      errorCodeFor(statusCode));
		this.status = statusCode;
	}

}
