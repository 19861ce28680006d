package com.briroto.android.core;

import com.briroto.android.api.Record;
import com.briroto.android.common.Tag;

/**
 * Adds the setters the image cache and the modules use on an image record.
 */
public interface InternalRecord extends Record
{
    void setState(int theState);

    void setImage(Tag image);

    /**
     * The image cache that loads this record.
     */
    void setListener(NotificationCenter listener);

    void setUrl(String url);

    void setTag(String tag);

    void clearRetries();

    /**
     * Flag bits; bit 1 lets the cache look in memory first.
     */
    int getRetries();

    String getTag();
}
