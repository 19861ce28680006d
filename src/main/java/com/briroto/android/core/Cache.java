package com.briroto.android.core;

import com.briroto.android.common.Item;

/**
 * In-memory cache of items by key.
 */
interface Cache extends Item
{
	public Item get(String key);

	public void put(String key, Item value);

	public void clear();
}
