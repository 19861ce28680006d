package com.garmin.android.obn.client.garminonline.query;

/**
 * Base class for exceptions thrown by the queries.
 */
public abstract class QueryException extends Exception {

    /**
     * Numeric code used across the subclasses. Codes are 3xx for connection, 4xx for client
     * request, 5xx for server, 7xx for validation, and 99000 plus the status for HTTP errors.
     */
    private int errorCode;

    public QueryException(int errorCode) {
        super();
        this.errorCode = errorCode;
    }

    /**
     * Constructs and initializes a new {@code QueryException} with the
     * specified detail message and cause
     * @param detailMessage the detail message for this exception
     * @param throwable the cause of this exception
     */
    public QueryException(String detailMessage, Throwable throwable, int errorCode) {
        super(detailMessage, throwable);
        this.errorCode = errorCode;
    }

    /**
     * Constructs a new {@code QueryException} with the specified detail
     * message.
     * @param detailMessage the detail message for this exception
     */
    public QueryException(String detailMessage, int errorCode) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    /**
     * Constructs a new {@code QueryException} with the specified cause.
     * @param throwable the cause of this exception
     */
    public QueryException(Throwable throwable, int errorCode) {
        super(throwable);
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }

    @Override
    public String getMessage() {
        // Prefixes the code, as in "304: No available data connections". Without a message, the
        // text after the colon is "null".
        return Integer.toString(this.errorCode) + ": " + super.getMessage();
    }
}
