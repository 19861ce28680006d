package com.briroto.android.core;

import com.briroto.android.hal.ImageSource;

/**
 * The image cache as the engine and its worker tasks drive it.
 */
public interface InternalNotificationCenter extends NotificationCenter
{
    void stop();

    void attach(Session2 session);

    void setActive(boolean active);

    /**
     * True when the image was found in the file cache and loaded into image.
     */
    boolean readImage(String address, ImageSource image);

    RouteList getWorker();

    void writeImage(String address, ImageSource image);

    ItemStore getTaskQueue();
}
