package com.briroto.android.core;

import com.briroto.android.api.Badge;
import com.briroto.android.common.Item;

/**
 * Receives the results of an operation.
 *
 */
public interface ResultSink extends Item
{
    /**
     * Called with a response.
     *
     * @param type The status result type
     * @param result The result
     */
    public void onResponse(int type, Badge result);


    /**
     * Puts a string value under the given key.
     *
     * @param key The key
     * @param value The value to be used
     */
    public void putString(String key, String value);


    /**
     * Puts a numeric value under the given key.
     *
     * @param key The key
     * @param value The value to be used
     */
    public void putLong(String key, long value);


    /**
     * Called when the result is complete.
     *
     * @param executed True if the call was actually executed, false otherwise
     * @param type The status result type
     * @param result The result
     */
    public void onResult(boolean executed, int type, Badge result);
}
