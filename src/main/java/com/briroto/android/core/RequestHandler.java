package com.briroto.android.core;

import com.briroto.android.common.Item;

/**
 * Handler that receives responses by name and posts its results to a ResponseListener set with
 * setCallback.
 */
public interface RequestHandler
    extends Item
{
    /**
     * Sets a callback for us to post our result to.
     * 
     * @param callback Who should get our responses.
     */
    public void setCallback(ResponseListener callback);

    /**
     * Checks if this handler can process the named response.
     * 
     * @param name Name of the response.
     * 
     * @return True if we know how to process the response, otherwise false.
     */
    public boolean canHandle(String name);

    /**
     * Completes the handler.
     */
    public void finish();
}
