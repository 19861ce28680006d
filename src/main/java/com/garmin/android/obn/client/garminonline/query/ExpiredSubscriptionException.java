package com.garmin.android.obn.client.garminonline.query;

/**
 * Thrown when a subscription has expired.
 */
public final class ExpiredSubscriptionException extends QueryException {

    /**
     * Constructs a new expired subscription exception.
     */
    public ExpiredSubscriptionException() {
        // Always error code 805, with no message or cause.
        super(805);
    }
}
