package com.briroto.android.core;

import com.briroto.android.common.Item;

/**
 * Interface which defines a handler for incoming responses.
 *
 */
interface ResponseHandler extends Item
{
    /**
     * Handler for newly incoming session data
     *
     * @param session The incoming session
     */
    public void handle(Session2 session);


    /**
     * Fetches the handler key.
     *
     * @return The handler key
     */
    public String getKey();


    /**
     * Completes the handling of the incoming data.
     */
    public void finish();

}
