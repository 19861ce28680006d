package com.garmin.android.obn.client.garminonline.query;

import java.util.HashMap;

/**
 * Represents an unsuccessful response code as obtained from a call
 * to {@link java.net.HttpURLConnection#getResponseCode()}.
 */
public final class ResponseCodeException extends QueryException {

    /** The current response code. */
    private final int responseCode;
    /** The current headers, if any. */
    private final HashMap headers;

    /**
     * Constructs a new bad response code error.
     * @param responseCode A non-200 response code.
     */
    public ResponseCodeException(int responseCode) {
        this(responseCode, null);
    }

    private ResponseCodeException(int responseCode, HashMap headers) {
        // The error code is 99000 plus the status, so 404 gives 99404. Zero or negative codes,
        // such as the -1 reported for an invalid response, give 99000.
        super(responseCode > 0 ? 99000 + responseCode :
            99000);

        this.responseCode = responseCode;
        this.headers = headers;
    }

    /**
     * @return The response code.
     */
    public final int getResponseCode() {
        return responseCode;
    }

    /*
     * @see com.garmin.android.obn.client.garminonline.query.QueryException#getMessage()
     */
    @Override
    public final String getMessage() {
        // Replaces the error-code prefix from QueryException.getMessage. headers is null via the
        // public constructor, so this reads "Headers: null".
        StringBuffer b = new StringBuffer();
        b.append("Response Code: ").append(responseCode).append("\n");
        b.append("Headers: ").append(headers);

        return b.toString();
    }
}
