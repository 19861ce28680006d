package com.garmin.android.obn.client.garminonline.query;

/**
 * Exception throws when one or more validation errors occur.
 */
public final class ValidationException extends QueryException {

    /**
     * Reasons 1 to 3 map to 701 to 703; anything else maps to 700.
     */
    private static int toErrorCode(int reason) {
        int ret;
        switch(reason) {
        case 1:
            ret = 701;
            break;
        case 2:
            ret = 702;
            break;
        case 3:
            ret = 703;
            break;
        default :
            ret = 700;
            break;
        }

        return ret;
    }

    /**
     * Constructs a new validation exception.
     * @param message Detailed error messages.
     * @param reason The reason for the error.
     */
    public ValidationException(String message, int reason) {
        super(message, toErrorCode(reason));
    }

    /**
     * Constructs a new validation exception.
     * @param throwable The thrown exception.
     */
    public ValidationException(Throwable throwable) {
        // Wrapped causes always use reason 2, error code 702.
        super(throwable, toErrorCode(2));
    }
}
