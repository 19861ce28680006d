package com.briroto.android.api;

import android.content.Context;

import com.briroto.android.core.Session;
import com.briroto.android.hal.BrirotoService;

/** @use
 * Provides access to the Engine and creates tickets.
 */
public abstract class EngineFactory
{
    /**
     * Gets the active Engine instance, creating one if the service has not started it.
     *
     * @param context The application's Android context.
     * @param key The key passed on to the created Engine.
     * @param devId The identifier passed on to the created Engine.
     */
    public static synchronized Engine getEngine(Context context, String key, String devId)
    {
        // Both methods are synchronized on the class, so this call and the check below never
        // interleave with another caller.
        return getOrCreateEngine(context, key, devId);
    }

    private static synchronized Engine getOrCreateEngine(Context context, String key, String devId) {

        // Engine already started by the Service?
        Engine engine = BrirotoService.briroto;

        // Create the requested Engine.
        if(engine==null) {
            // The new engine is not kept here, so each call made while the service field is null
            // creates another; key and devId are used only on this path.
            engine = com.briroto.android.core.Factory.newAccount(context, key, devId);
        }

        return engine;
    }

    public static Ticket newTicket(int duration, String message, Identity destination) {
        // Session is the core type imported above, not the api Session in this package.
        Session session = com.briroto.android.core.Factory.newSession();
        session.setDuration(duration);
        session.setMessage(message);
        session.setDestination(destination);

        return session;
    }
}
