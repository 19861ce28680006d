package com.briroto.android.core;

import com.briroto.android.common.Item;

/**
 * Extends only Item and declares no members.
 */
public interface Entity extends Item
{
}
