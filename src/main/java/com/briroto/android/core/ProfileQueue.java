/*
 * A clearable collection of Profiles tied to an Engine through setEngine.
 */
package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Profile;
import com.briroto.android.common.Item;

public interface ProfileQueue extends Item
{
    void clear();

    void setEngine(Engine sessionOffset);

    void add(Profile info);
}
