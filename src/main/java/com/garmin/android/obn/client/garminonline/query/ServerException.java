package com.garmin.android.obn.client.garminonline.query;

/**
 * A server exception indicates an error has occurred.
 */
public final class ServerException extends QueryException {

    /**
     * Reasons 1 to 4 map to 501 to 504; any other reason maps to 500.
     */
    private static int toErrorCode(int reason) {
        int ret;
        switch(reason) {
        case 1:
            ret = 501;
            break;
        case 2:
            ret = 502;
            break;
        case 3:
            ret = 503;
            break;
        case 4:
            ret = 504;
            break;
        default:
            ret = 500;
            break;
        }

        return ret;

    }

    /**
     * Construct a new service exception.
     * @param message detail message
     * @param reason the reason for the error
     */
    public ServerException(String message, int reason) {
        super(message, toErrorCode(reason));
    }

    /**
     * Construct a new service exception.
     * @param message detail message
     * @param cause the cause of this exception or {@code null} if none
     */
    public ServerException(String message, Throwable cause) {
        // Every exception built with a cause gets error code 501, whatever the cause.
        super(message, cause, toErrorCode(1));
    }
}
