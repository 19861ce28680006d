package com.briroto.android.core;

import com.briroto.android.api.Record;
import com.briroto.android.common.Tag;

/**
 * Adds setters for values that Record exposes read-only, such as type, tag and name.
 */
public interface InternalRecord extends Record
{
    void setState(int theState);

    void setTag(Tag userBeaconTag);

    void setNotificationCenter(NotificationCenter values);

    void setUrl(String url);

    void setDescription(String description);

    void fire();

    int getRetries();

    String getSummary();
}
