package com.briroto.android.core;

import com.briroto.android.api.Group;
import com.briroto.android.api.Ticket;
import com.briroto.android.common.ItemList;

////////////////////////////////////////////////////////////////////////////////
//	Class
////////////////////////////////////////////////////////////////////////////////

final class GroupItemAdapter extends GroupMember
{
	/**
	 * The id is captured here and does not follow later setHandler calls.
	 */
	public GroupItemAdapter(Group group)
	{
		_id = group.getId();
		_user = group;
		_ticket = null;
	}

	//	Model routines - Slot
	@Override
	public final Ticket getTicket()
	{
		//	Check if this member is the local user...
		if (_user.isSelf())
		{
			//	Grab the account
			Session2 account = ((com.briroto.android.core.Ticket)_user).getAccount();
			// A self member with no account has no ticket.
			if (null == account)
			{
				return null;
			}
			
			//	Grab all the tickets and make sure one exists
			ItemList ticket_list = account.getTicketStore().getActive();
			// For the local user, the first active ticket is used, or null when none is active.
			if (ticket_list.count() > 0)
			{
				//	Return first ticket
				return (Ticket)ticket_list.at(0);
			}
		}
		else
		{
			//	Otherwise just return ticket directly
			return ((com.briroto.android.core.Ticket)_user).getTicket();
		}

		return null;
	}

	//	Framework routines - Slot
	@Override
	public final void setHandler(Group group)
	{
		// Replaces the wrapped member; _id keeps its value from construction.
		_user = group;
	}
	
	//	Mutators
	@Override
	public final void setTimestamp(Ticket ticket, long serverBase)
	{
		_ticket = ticket;
	}
}
