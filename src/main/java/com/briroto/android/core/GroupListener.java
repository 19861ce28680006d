package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Group;
import com.briroto.android.api.Listener;
import com.briroto.android.api.Slot;
import com.briroto.android.common.ItemList;
import com.briroto.android.hal.StringUtil;

////////////////////////////////////////////////////////////////////////////////
//	Class
////////////////////////////////////////////////////////////////////////////////

final class GroupListener implements Listener
{
	//	Constructor
	public GroupListener(RootGroup group)
	{
		//	Initialize to default state
		_group = group;
	}
	
	//	Framework routines - GroupListener
	public final void attach(Session2 session)
	{
		//	Save members
		_session = session;
		
		//	Pull out members and add them to group
		TicketManager manager = (TicketManager)_session.getRoster();
		// Existing users are added before the session listener is registered, and each add
		// dispatches 10/16 through the group.
		ItemList tickets = manager.getTrackedUsers();
		int count = tickets.count();
		for (int ii = 0; ii < count; ++ii)
		{
			Group ticket = (Group)tickets.at(ii);
			addMember(ticket);
		}

		//	Listen for updates
		_session.addListener((Listener)StringUtil.wrap(this));
	}
	/**
	 * Must follow attach, because _session is dereferenced; it unhooks this listener from every
	 * member that still has a group.
	 */
	public final void detach()
	{
		//	Remove self as listener
		_session.removeListener((Listener)StringUtil.wrap(this));
		
		//	Stop listening to all members
		ItemList items = _group.getItems();
		int count = items.count();
		if (count > 0)
		{
			Listener listener = (Listener)StringUtil.wrap(this);
			for (int ii = 0; ii < count; ++ii)
			{
				//	Grab the current item to check
				Slot slot = (Slot)items.at(ii);
	
				//	If a group member exists...
				Group ticket = slot.getUser();
				if (ticket != null)
				{
					//	Stop listening
					ticket.removeListener(listener);
				}
			}
		}
		
		//	Clear members
		_session = null;
	}
	
	//	Member routines
	private void addMember(Group ticket)
	{
		//	Construct item and add to the group
		GroupItemAdapter adapter = new GroupItemAdapter(ticket);
		_group.setEntry(adapter);

		//	Listen for updates to the member
		ticket.addListener((Listener)StringUtil.wrap(this));
	}
	/**
	 * Members are matched by reference, not by id.
	 */
	private Slot findMember(Group ticket)
	{
		//	Grab all the items and walk through them
		ItemList items = _group.getItems();
		int count = items.count();
		for (int ii = 0; ii < count; ++ii)
		{
			//	Grab the current item to check
			Slot item = (Slot)items.at(ii);

			//	If found the ticket...
			if (ticket == item.getUser())
			{
				return item;
			}
		}
		
		return null;
	}

	//	Event routines - Listener
	@Override
	public final void onEvent(Engine engine, int occurrence, int param1, Object param2)
	{
		//	What happened?
		if (65538 == occurrence)
		{
			//	Has a member been added?
			if ((param1 & 0x20) != 0)
			{
				//	Add the member to our group
				Group group = (Group)param2;
				// The bits are checked in the order 0x20, 0x40, 0x10000, so only the first one set
				// is acted on; for example, 0x60 is handled as an add.
				addMember(group);
				
				//	If we're complete - refresh the member
				if (_group.isComplete())
				{
					// A new member is refreshed only once the group is complete.
					((TicketManager)engine.getRoster()).stopTicket((Ticket)group);
				}
			}
			else if ((param1 & 0x40) != 0)
			{
				//	Remove the member from existence
				Group ticket = (Group)param2;
				// The listener is removed even when the member was not in the group.
				Slot existingTicket = findMember(ticket);
				if (existingTicket != null)
				{
					_group.removeEntry((InternalSlot)existingTicket);
				}
				
				//	Stop listening
				ticket.removeListener((Listener)StringUtil.wrap(this));
			}
			else if ((0x10000 & param1) != 0)
			{
				//	Mark the group as needing a sort
				_group.markDirty();
			}
		}
		else if (3 == occurrence)
		{
			// For occurrence 3, 0x40 maps to group event 1024, else 2 maps to 512, and both fire
			// only for members of this group.
			if ((param1 & 0x40) != 0)
			{
				//	Grab the member and see if it's in our group
				InternalSlot member = (InternalSlot)findMember((Group)param2);
				if (member != null)
				{
					_group.onEvent(engine, 10, 1024, member);
				}
			}
			else if ((param1 & 2) != 0)
			{
				//	Grab the member and see if it's in our group
				InternalSlot member = (InternalSlot)findMember((Group)param2);
				if (member != null)
				{
					_group.onEvent(engine, 10, 512, member);
				}
			}
		}
	}
	
	//	Fields
	private Session2 _session;
	private RootGroup _group;
}
