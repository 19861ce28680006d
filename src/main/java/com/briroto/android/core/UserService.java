/*
 * Contract for a user service that is also a Listener: it attaches to a session, starts, can be
 * set active, and registers and checks user records together with their image sources.
 */
package com.briroto.android.core;

import com.briroto.android.api.Listener;
import com.briroto.android.hal.ImageSource;

public interface UserService extends Listener
{
    public void startService();

    public void attach(Session2 context);

    public void registerUser(String userId, InternalRecord dispatcher, ImageSource imageSource);

    public void setActive(boolean active);

    public boolean checkUser(InternalRecord dispatcher, ImageSource imageSource);

    public boolean isReady();
}
