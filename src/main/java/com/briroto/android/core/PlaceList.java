package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Profile;
import com.briroto.android.common.Item;

/**
 * Recent recipients kept in the store recipients_v2 (implemented by RecipientsSync).
 */
public interface PlaceList extends Item
{
    void setSession(Engine session);

    void stop();

    void addRecipient(Profile recipient);
}
