package com.briroto.android.api;

import com.briroto.android.common.Tag;

/**
 * Represents a Briroto Record.
 */
public interface Record extends Sink
{
    /**
     * Extends Sink, so records can take listeners.
     */
    int getState();

    String getUrl();

    Tag getImage();

    boolean isValid();

    boolean isEnabled();
}
