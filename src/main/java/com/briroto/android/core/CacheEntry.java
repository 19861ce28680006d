package com.briroto.android.core;

import com.briroto.android.common.Item;

/**
 * Pairs a cached value with its current node in the LRU recency list.
 */
class CacheEntry implements Item
{
	public ListNode node;
	public Item value;
}
