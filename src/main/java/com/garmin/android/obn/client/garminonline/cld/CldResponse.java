package com.garmin.android.obn.client.garminonline.cld;

import java.util.HashMap;

/**
 * Memory representation for a CLD activity status and results.
 */
public final class CldResponse {

    private final HashMap fields;
    private final ActivityResult[] results;
    private final int status;

    /**
     * Construct a result.
     * 
     * @param fields
     *            additional fields returned by the activity status, never null
     * @param results
     *            list of results, never null. May be empty.
     * @param status
     *            status code from the transaction status field, or -1 if there
     *            was none
     */
    public CldResponse(final HashMap fields, final ActivityResult[] results, final int status) {
        this.fields = fields;
        this.results = results;
        this.status = status;
    }

    /**
     * Get the transaction status code.
     * 
     * @return the transaction status code or -1 if there was no status code
     */
    public int getStatus() {
        return status;
    }

    /**
     * Get the value of the specified field.
     * 
     * @param key
     *            name of the CLD field to retrieve, never null
     * @return the value of the field, or null if the field was not present
     */
    public String getField(final String key) {
        return (String) fields.get(key);
    }

    /**
     * Get the first activity result.
     * 
     * @return the first result, or null if there were no results
     */
    public ActivityResult getFirstResult() {
        return results != null && results.length > 0 ? results[0] : null;
    }
}
