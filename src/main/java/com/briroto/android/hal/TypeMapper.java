package com.briroto.android.hal;

import com.briroto.android.common.Item;

/**
 * Maps a platform type code to the SDK's own.
 */
public interface TypeMapper extends Item
{
    public int map(int type);
}
