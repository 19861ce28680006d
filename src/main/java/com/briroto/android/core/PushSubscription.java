package com.briroto.android.core;

import com.briroto.android.api.Profile;
import com.briroto.android.common.Item;

/**
 * Event payload for a viewer code found in an opened URL (event 9/1 on the group registry): the
 * code and the invite info the URL was opened with.
 */
final class PushSubscription implements Item
{
    public PushSubscription(String id, Profile info)
    {
        this.id = id;
        this.info = info;
    }

    public final String id;
    public final Profile info;
}
