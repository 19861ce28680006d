package com.briroto.android.hal;

import com.briroto.android.common.Item;

/**
 * Starts an activity for, or broadcasts, an IntentParams.
 */
public interface IntentLauncher extends Item
{
    public boolean launch(IntentParams message);

    public boolean broadcast(IntentParams message);
}
