package com.briroto.android.core;

import com.briroto.android.hal.ImageSource;

public interface InternalNotificationCenter extends NotificationCenter
{
    void start();

    void setSession(Session2 session);

    void setVisible(boolean state);

    /**
     * setImage returns a boolean while putImage, which takes the same arguments, returns void.
     */
    boolean readImage(String address, ImageSource image);

    RouteList getRoutes();

    void writeImage(String address, ImageSource image);

    ItemStore getStore();
}
