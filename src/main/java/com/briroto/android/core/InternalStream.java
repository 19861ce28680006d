package com.briroto.android.core;

import com.briroto.android.api.Badge;
import com.briroto.android.api.Stream;
import com.briroto.android.hal.SortableVector;

public interface InternalStream extends Stream
{
    void setBadge(Badge entry);

    void attach(Session2 engine);

    /**
     * setItems takes a SortableVector, not an ItemList.
     */
    void onAccountsReceived(SortableVector listeners);

    void refresh();
}
