/*
 * Static constructors that hand out the core implementations behind api and core interfaces, so
 * callers get Engine, Viewport, Session, Profile, Identity, Account and Preferences objects
 * without naming the implementing classes.
 */
package com.briroto.android.core;

import android.content.Context;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Identity;
import com.briroto.android.api.Profile;
import com.briroto.android.common.Viewport;
import com.briroto.android.hal.ObjectFactory;

public final class Factory
{
    public static Engine newAccount(Context context, String intf, String name)
    {
        // The platform is built from the application context, not the context passed in, so an
        // activity context given by the caller is not what the platform receives.
        Engine api = new BrirotoImpl(ObjectFactory.newPlatform(context.getApplicationContext()), intf, name);
        return api;
    }

    public static Viewport newConfig(int top, int bottom)
    {
        ViewportImpl config = new ViewportImpl();
        config.setMin(top);
        config.setMax(bottom);
        config.setUnit(3);
        // apply() runs after min, max and unit are set, and ratio and flags are assigned only
        // after it.
        config.apply();
        config.setRatio(0.0);
        config.setFlags(0);
        return config;
    }

    public static Session newSession()
    {
        return new TicketImpl(false);
    }

    public static Profile newMessage(int code, String body, String context)
    {
        // The second argument to Invitation.create is always null here.
        return Invitation.create(code, null, body, context);
    }

    public static Identity newLocation(double latitude, double longitude, String address)
    {
        return new Place2(latitude, longitude, address);
    }

    public static Account newStore(Context context)
    {
        return new NotificationManager(ObjectFactory.newPlatform(context.getApplicationContext()));
    }

    public static Preferences newState()
    {
        return new PreferencesStore();
    }
}
