package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Identity;
import com.briroto.android.hal.Platform;
import com.briroto.android.common.Item;

/**
 * Saved places kept in the store places_v2 (implemented by PlacesSync).
 */
public interface InviteList extends Item
{
    void start(Platform host, String key);

    void setSession(Engine session);

    void stop();

    void addPlace(Identity place);
}
