package com.briroto.android.ui;

import android.app.Service;

import com.briroto.android.core.Session2;

/**
 * The user-visible side of the sharing service while it runs.
 */
public interface UiController
{
    public void start(Service service, Session2 session);

    public void stop();
}
