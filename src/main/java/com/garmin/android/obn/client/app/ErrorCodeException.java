/*
 * Checked exception pairing a cause with an int code; SerialFutureTask passes the failing entry's
 * index.
 */
package com.garmin.android.obn.client.app;

final class ErrorCodeException extends Exception {
    final int errorCode;

    ErrorCodeException(Throwable cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }
}
