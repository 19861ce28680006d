package com.briroto.android.core;

import com.briroto.android.common.Item;
import java.util.Hashtable;

/**
 * Keys map to entries in _entries, and _ordering holds the same keys by recency; each entry's node
 * must be its key's current node in _ordering.
 */
final class LruCache implements ItemStore
{
	//	Constructor
	public LruCache()
	{
		//	Create initial tables and limits
		_hard = 120;
		// Once a put brings the size to 120, the oldest entries are evicted until 80 remain; for
		// example 120 drops to 80, removing 40 at once.
		_soft = 80;
		_entries = new Hashtable(_hard + 1);
		_ordering = new NodeList2();
	}

	//	Cache routines
	@Override
	public final Item get(String key)
	{
		//	Look for the item based on the key
		CacheEntry entry = findEntry(key);
		
		//	If the entry exists...
		if (entry != null)
		{
			//	Move it to the front of the recency chain and return its value
			_ordering.setHead(entry.node);
			// append always builds a new node, so entry.node must be replaced, or the next move
			// would unlink a node that is no longer in the list.
			entry.node = _ordering.append(key);
			return entry.value;
		}
		
		return null;
	}
	@Override
	public final void put(String key, Item value)
	{
		//	Look for the item based on the key
		CacheEntry entry = findEntry(key);
		
		//	If the entry does not exist...
		if (entry == null)
		{
			//	Create a new entry
			entry = new DefaultCacheEntry();
			entry.value = value;
			entry.node = _ordering.append(key);
			_entries.put(key, entry);

			//	If we've hit the hard limit...
			int size = _ordering.size();
			if (size >= _hard)
			{
				//	Now iterate down to the soft limit removing entries
				while (_ordering.size() > _soft)
				{
					// getHead returns the least recently used node, so eviction takes the oldest
					// key first.
					ListNode node = _ordering.getHead();
					_entries.remove(node.getValue());
					_ordering.setHead(node);
				}
			}
		}
		else
		{
			//	Otherwise move the entry to the front of the recency chain
			_ordering.setHead(entry.node);
			// An existing key takes the new value and moves to the most recent place in the list.
			entry.value = value;
			entry.node = _ordering.append(key);
		}
	}
	@Override
	public final void clear()
	{
		_entries.clear();
		_ordering.clear();
	}

	//	Internal routines
	private CacheEntry findEntry(String key)
	{
		return (CacheEntry)_entries.get(key);
	}

	//	Limits
	private int _hard;
	private int _soft;
	
	//	Internal data
	private Hashtable _entries;
	private NodeList _ordering;
}
