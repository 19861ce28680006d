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
    int getType();

    String getName();

    Tag getTag();

    boolean isValid();

    boolean isEnabled();
}
