package com.briroto.android.core;

import com.briroto.android.common.Item;

public interface Account extends Item
{
    /**
     * The account id is a long.
     */
    long getId();
}
