package com.briroto.android.api;

import com.briroto.android.common.Tag;

/**
 * An image to be fetched from a URL (avatars, icons). Extends Sink, so records can take
 * listeners.
 */
public interface Record extends Sink
{
    /**
     * 0 idle, 1 loading, 2 loaded.
     */
    int getState();

    String getUrl();

    Tag getImage();

    /**
     * Starts loading the image unless it is loading or loaded already.
     */
    boolean requestImage();

    /**
     * Drops the image so the next request loads it again; refused while loading.
     */
    boolean resetImage();
}
