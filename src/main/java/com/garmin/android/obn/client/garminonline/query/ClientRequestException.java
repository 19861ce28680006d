package com.garmin.android.obn.client.garminonline.query;

/**
 * An exception of this type indicates an invalid request on the client side.
 */
public final class ClientRequestException extends QueryException {

    /**
     * Reasons 1 to 7 map to 401 to 407; anything else maps to 400.
     */
    private static int toErrorCode(int reason) {
        int ret;
        switch(reason) {
        case 1:
            ret = 401;
            break;
        case 2:
            ret = 402;
            break;
        case 3:
            ret = 403;
            break;
        case 4:
            ret = 404;
            break;
        case 5:
            ret = 405;
            break;
        case 6:
            ret = 406;
            break;
        case 7:
            ret = 407;
            break;
        default:
            ret = 400;
            break;
        }

        return ret;
    }

    /**
     * Constructs a client request exception.
     */
    public ClientRequestException() {
        // The no-argument form uses reason 5, error code 405.
        super(toErrorCode(5));
    }

    /**
     * Constructs a client request exception.
     * @param message The message.
     */
    public ClientRequestException(String message) {
        // The message form, used for malformed URLs, gives 407.
        super(message, toErrorCode(7));
    }

    /**
     * Constructs a client request exception.
     * @param throwable A throwable, typically some error in the
     *  set up of a connection.
     */
    public ClientRequestException(Throwable throwable) {
        // Wrapped causes, such as a ProtocolException from setRequestMethod, give 400.
        super(throwable, toErrorCode(0));
    }
}
