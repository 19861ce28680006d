package com.garmin.android.obn.client.garminonline.query;

/**
 * Indicates an IO error, typically wrapping an IOException.
 */
public final class ConnectionException extends QueryException {

    /**
     * Reasons 1 to 4 map to 301 to 304; any other reason maps to 300. HttpQuery uses 0 for connect
     * failures, 3 for stream failures and 4 for no network.
     */
    private static int toErrorCode(int reason) {
        int ret;
        switch(reason) {
        case 1:
            ret = 301;
            break;
        case 2:
            ret = 302;
            break;
        case 3:
            ret = 303;
            break;
        case 4:
            ret = 304;
            break;
        default:
            ret = 300;
        }

        return ret;
    }

    /**
     * Constructs a connection exception.
     * @param message The error message.
     * @param reason The reason for the error.
     */
    public ConnectionException(String message, int reason) {
        super(message, toErrorCode(reason));
    }

     /**
     * Constructs a connection exception.
     * @param message The error message.
     * @param throwable The IO error.
     * @param reason The reason for the error.
     */
    public ConnectionException(String message, Throwable throwable, int reason) {
        super(message, throwable, toErrorCode(reason));
    }
}
