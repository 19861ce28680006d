package com.briroto.android.core;

import com.briroto.android.common.Properties;
import com.briroto.android.hal.Platform;
import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.StringUtil;

/**
 * Keeps messages most recent first; it is loaded from the "messages_v2" store on the first touch
 * and saved capped at MAX_SIZE.
 */
final class RecentMessages implements ContactList
{
	//	Constructor
	public RecentMessages()
	{
		_store = new Store();
		// Null means not loaded yet; the first touch loads it.
		_messages = null;
	}
	
	//	Operational routines - Messages
	@Override
	public final void open(Platform host, String key)
	{
		//	Save params
		_host = host;
		_key = key;
		
		//	Open the store
		_store.open(_host, _key, StringUtil.literal("messages_v2"));
	}
	@Override
	public final void close()
	{
		_store.close();
	}
	@Override
	public final void touch(String message)
	{
		//	Ignore empty messages
		if (StringUtil.isEmpty(message))
		{
			return;
		}
		
		//	Check if the list of messages has been created and loaded
		if (_messages == null)
		{
			//	Create empty set of messages
			_messages = new SortableVector();
			
			//	Scan through the root level properties
			Properties root = _store.load();
			// A missing store leaves an empty list, and the list is not reloaded on later calls.
			if (root != null)
			{
				//	Clear the current data
				_messages.removeAllElements();

				//	Quick scan through known messages and loading into array
				Properties msgs = root.getValue(StringUtil.literal("msgs"));
				if (msgs != null)
				{
					int count = msgs.size();
					for (int ii = 0; ii < count; ++ii)
					{
						_messages.addElement(msgs.getStringAt(ii));
					}
				}
			}
		}
		
		//	Look for a message with a matching key
		boolean found = false;
		int count = _messages.count();
		for (int ii = 0; ii < count; ++ii)
		{
			String current = (String)_messages.elementAt(ii);
			if (current.equals(message))
			{
				found = true;
				// A match already at the front needs no reorder and no save.
				if (ii != 0)
				{
					_messages.removeElementAt(ii);
					_messages.insertElementAt(current, 0);
					save();
				}
				break;
			}
		}
		// A new message goes to the front, and the list in memory is not trimmed.
		if (!found)
		{
			//	Wasn't found
			_messages.insertElementAt(message, 0);
			save();
		}
	}
	
	//	Routines
	private void save()
	{
		//	Save the current set of messages to the store
		Properties root = new Value(2);
		int count = _messages.count();
		// Only the first 128 are saved; with 130 in memory, the 2 oldest are dropped the next time
		// the store is loaded.
		if (count > RecentMessages.MAX_SIZE)
		{
			count = RecentMessages.MAX_SIZE;
		}
		Properties msgs = new Value(1);
		for (int ii = 0; ii < count; ++ii)
		{
			msgs.addString((String)_messages.elementAt(ii));
		}
		root.put(StringUtil.literal("msgs"), msgs);
		_store.save(root);
	}
	
	//	Constants
	private static final int MAX_SIZE = 128;
	
	//	Internal data
	private Platform _host;
	private String _key;
	private Store _store;
	private SortableVector _messages;
}
