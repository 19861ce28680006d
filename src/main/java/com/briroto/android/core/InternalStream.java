package com.briroto.android.core;

import com.briroto.android.api.Badge;
import com.briroto.android.api.Stream;
import com.briroto.android.hal.SortableVector;

/**
 * The linked accounts module as the engine drives it.
 */
public interface InternalStream extends Stream
{
    void notifyEvent(Badge event);

    void attach(Session2 engine);

    void onAccountsReceived(SortableVector list);

    void stop();
}
