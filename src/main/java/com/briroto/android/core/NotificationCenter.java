package com.briroto.android.core;

import com.briroto.android.api.Record;
import com.briroto.android.common.Item;

public interface NotificationCenter extends Item
{
    boolean postNotification(Record descriptor, String message);

    /**
     * Takes the same Record type as postNotification, plus a string id.
     */
    boolean cancelNotification(Record descriptor, String id);
}
