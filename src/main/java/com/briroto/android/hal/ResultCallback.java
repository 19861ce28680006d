package com.briroto.android.hal;

import com.briroto.android.common.Item;

/**
 * Told whether an operation succeeded.
 */
public interface ResultCallback extends Item
{
    public void onResult(boolean ok);
}
