/*
 * Server error carrying a detail text and its own error code, while the base QueryException always
 * gets the fixed code 10001.
 */
package com.garmin.android.obn.client.garminonline.query;

@SuppressWarnings("serial")
public final class ServerException2 extends QueryException {
	private String detail = null;
    private int errorCode2;

	public ServerException2(String detail, int errorCode) {
		super(10001);
		this.detail = detail;
		this.errorCode2 = errorCode;
	}

	public final String getDetail() {
		return this.detail;
	}

    public final int getErrorCode2() {
        return errorCode2;
    }

}
