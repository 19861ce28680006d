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
	 * The id is captured here and does not follow later setHandler calls. The member's user, id
	 * and ticket are GroupMember's fields.
	 */
	public GroupItemAdapter(Group group)
	{
		userId = group.getId();
		user = group;
		ticket = null;
	}

	//	Model routines - Slot
	@Override
	public final Ticket getTicket()
	{
		//	Check if this member is the local user...
		if (user.isActive())
		{
			//	Grab the account
			Session2 account = ((com.briroto.android.core.Ticket)user).getAccount();
			// A self member with no account has no ticket.
			if (null == account)
			{
				return null;
			}
			
			//	Grab all the tickets and make sure one exists
			ItemList ticket_list = account.getModel().getTickets();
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
			return ((com.briroto.android.core.Ticket)user).getPrimaryTicket();
		}

		return null;
	}

	//	Framework routines - Slot
	@Override
	public final void setHandler(Group group)
	{
		// Replaces the wrapped member without pausing it; userId keeps its value from construction.
		user = group;
	}
	
	//	Mutators
	@Override
	public final void setTimestamp(Ticket ticket, long serverBase)
	{
		this.ticket = ticket;
	}
}
