package com.briroto.android.hal;

import com.briroto.android.common.Item;

/**
 * The work a poll handler has queued (no members are read through this type).
 */
public interface WorkQueue extends Item
{
}
