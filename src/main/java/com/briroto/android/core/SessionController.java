package com.briroto.android.core;

import com.briroto.android.hal.IdentifierListener;
import com.briroto.android.hal.IdentifierProvider;

/**
 * Defines the interface for a session controller.
 *
 */
interface SessionController extends IdentifierListener
{
    /**
     * Sets the handler for incoming responses.
     *
     * @param callback The callback to be informed of the new data
     */
    public void setCallback(ResponseHandler callback);


    /**
     * Sets the session which the controller works for.
     *
     * @param session The session to be used
     */
    public void attach(Session2 session);


    /**
     * Activates or deactivates the controller.
     *
     * @param active True to activate the controller, false to deactivate
     */
    public void setActive(boolean active);


    /**
     * Starts connecting.
     */
    public void stop();


    /**
     * Fetches the status identifier provider.
     *
     * @return The status identifier provider
     */
    public IdentifierProvider getStatus();
}
