package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Listener;
import com.briroto.android.api.Sink;
import com.briroto.android.api.Slot;
import com.briroto.android.common.ItemList;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.StringUtil;
import java.util.Comparator;

/**
 * Group of member slots, sorted lazily by DefaultMemberComparator; the type is always 4, and most
 * model setters are ignored.
 */
final class RootGroup implements Recipient
{
	//	Constructor
	public RootGroup()
	{
		//	Initialize to default state
		_items = new SortableVector();
		_comparator = new DefaultMemberComparator();
		// While true, _items is out of order and gets sorted on the next getItems.
		_dirty = false;
		_complete = false;
		_dispatcher = new ListenerSink(StringUtil.literal("Group"));
	}
	
	//	Model routines - Group
	@Override
	public String getGroupId()
	{
		return null;
	}
	@Override
	public int getState()
	{
		return 4;
	}
	@Override
	public ItemList getItems()
	{
		//	Do we need to sort?
		if (_dirty)
		{
			//	No longer dirty
			_dirty = false;
			
			//	Sort it!
			_items.sort(_comparator);
		}

		// The live vector is returned, not a copy.
		return _items;
	}
	@Override
	public Slot findMember(String userId)
	{
		//	If nothing to search now...
		if (StringUtil.isEmpty(userId))
		{
			return null;
		}
		
		//	Walk through the items in the group
		int count = _items.size();
		for (int ii = 0; ii < count; ++ii)
		{
			//	Grab the current item to check
			InternalSlot ticket = (InternalSlot)_items.elementAt(ii);

			//	If the keys match...
			String memberKey = ticket.getKey();
			// Empty member keys never match, and an empty userId returns null before the loop.
			if ((!StringUtil.isEmpty(memberKey)) && (userId.equals(memberKey)))
			{
				return ticket;
			}
		}
		
		return null;
	}
	@Override
	public boolean isActive()
	{
		return false;
	}
	
	//	Mutators
	@Override
	public void setId(String id) { }
	@Override
	public void setName(String name) { }
	@Override
	public void setState(int state) { }
	@Override
	public void setLabel(String label) { }
	@Override
	public void setExpiry(long expiryTimestamp) { }
	/**
	 * The expiry is always 0, because setExpiry stores nothing.
	 */
	@Override
	public long getExpiry() { return 0; }
	/**
	 * There is no duplicate check, and _dirty is not set, so a new entry stays at the end until
	 * the next markDirty and sort.
	 */
	@Override
	public void setEntry(InternalSlot entry)
	{
		//	Simply add specified entry - no searching
		_items.addElement(entry);
		
		//	Dispatch an add event
		onEvent(_session, 10, 16, entry);
	}
	/**
	 * The remove event 10/32 fires even when the entry was not in the list.
	 */
	@Override
	public void removeEntry(InternalSlot entry)
	{
		//	Simply remove specified entry - no batch optimization
		_items.removeElement(entry);
		
		//	Dispatch a remove event
		onEvent(_session, 10, 32, entry);
	}
	@Override
	public void setItems(SortableVector items)
	{
	}
	@Override
	public void setEntryWithKey(InternalSlot entry, String key)
	{
	}
	
	//	Operational routines
	@Override
	public final void attachSession(Session2 session)
	{
		//	Save session
		_session = session;
		
		//	Are we attaching?
		if (_session != null)
		{
			//	Release any previous listener
			if (_listener != null)
			{
				_listener.detach();
			}
			
			//	Create a listener
			_listener = new GroupListener((RootGroup)StringUtil.wrap(this));
			// Passing null later needs an earlier non-null attach, because _listener is then
			// detached.
			_listener.attach(_session);
		}
		else
		{
			//	Release the listener
			_listener.detach();
			_listener = null;
		}
	}
	@Override
	public final Session2 getSession()
	{
		return _session;
	}
	
	//	Accessors
	public final boolean isComplete()
	{
		return _complete;
	}

	//	Mutators
	public final void markDirty()
	{
		//	Check if we're already dirty
		if (!_dirty)
		{
			//	Mark as dirty
			_dirty = true;
			
			//	And let third parties know we're all out of order
			if (_session != null)
			{
				// Event 10/64 fires once per dirty period; further calls do nothing until getItems
				// sorts.
				onEvent(_session, 10, 64, null);
			}
		}
	}
	
	//	Node routines - Recipient
	@Override
	public final void writeTo(Properties object, int change) { }

	@Override
	public void readFrom(Properties node) { }

	//	Listener routines
	@Override
	public boolean addListener(Listener listener)
	{
		return _dispatcher.addListener(listener);
	}
	@Override
	public boolean removeListener(Listener listener)
	{
		return _dispatcher.removeListener(listener);
	}
	@Override
	public ItemList getListeners()
	{
		return _dispatcher.getListeners();
	}
	@Override
	public void onEvent(Engine engine, int occurrence, int param1, Object param2)
	{
		// Events go out with this group, wrapped as a Sink, as their source.
		_dispatcher.dispatch((Sink)StringUtil.wrap(this), engine, occurrence, param1, param2);
	}
	@Override
	public void putAttribute(long delay, Object param)
	{
		_dispatcher.setAttribute(delay, param);
	}
	
	//	Internal data - Our state
	private SortableVector _items;
	private Comparator _comparator;
	private boolean _dirty;
	private boolean _complete;
	
	//	Internal data - Work we're in the middle of
	private Session2 _session;
	private GroupListener _listener;
	
	//	Listener stuff
	private ListenerSink _dispatcher;
}
