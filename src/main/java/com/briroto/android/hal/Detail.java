package com.briroto.android.hal;

import com.briroto.android.common.Item;

/**
 * An entry a detail list or identity queue takes together with its action or domain (no members
 * are read through this type).
 */
public interface Detail extends Item
{
}
