package com.garmin.android.obn.client.garminonline.query;

/**
 * Online service result when a <em>notice is given to the
 * user, but no error occurred</em>.
 */
public final class ServiceErrorException extends QueryException {

    /**
     * Constructs a new service error exception.
     */
    protected ServiceErrorException() {
        // Always error code 602. Code outside this package obtains one through
        // HttpQuery.createServiceException.
        super(602);
    }
}
