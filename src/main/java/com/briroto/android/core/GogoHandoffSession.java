/*
 * Queues a flight provider job for tickets in the context's model. processExistingTickets walks
 * the enabled tickets: one with an id and no member of type 0 or 1 gets a job at once, and the
 * rest are kept in m_pending_tickets with this object as their listener. onEvent then tracks and
 * untracks tickets as session events add and remove them. When a ticket event matches m_mask, it
 * queues the job and stops tracking that ticket. releasePending detaches from every ticket still
 * tracked.
 */
package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Listener;
import com.briroto.android.api.Profile;
import com.briroto.android.api.Ticket;
import com.briroto.android.common.ItemList;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.StringUtil;

final class GogoHandoffSession implements Listener
{
	public GogoHandoffSession(Session2 session, Properties flight_info)
	{
		super();
		m_session = session;
		m_flight_info = flight_info;
		m_pending_tickets = new SortableVector();
		// A ticket event whose code shares any bit with this mask queues the flight job for that
		// ticket.
		m_mask = 77824;
	}

	/**
	 * Scan existing tickets and monitor their state
	 * and share state.
	 */
	public final void processExistingTickets()
	{
		ItemList tickets = m_session.getModel().getTickets();
		int ticket_count = tickets.size();
		for (int i = 0; i < ticket_count; ++i)
		{
			// Tickets after the first disabled one are neither tracked nor queued.
			Session session = (Session)tickets.get(i);

			// Stop at the first ticket that is not live
			if (!session.isEnabled())
			{
				break;
			}

			if (null != session.getId())
			{
				// Check whether any member has type 0 or 1
				boolean share_state = false;
				ItemList members = session.getRecords();
				int member_count = members.size();
				for (int j = 0; j < member_count; ++j)
				{
					Profile p = (Profile)members.get(j);
					int member_type = p.getType();
					if ((0 == member_type) ||
						(1 == member_type))
					{
						share_state = true;
						break;
					}
				}

				if (share_state)
				{
					trackTicket((Ticket)session);
				}
				else
				{
					requestFlightService(session);
				}
			} 
			else
			{
				// If the ticket was never dispatched, it won't have a ticket attached to it
				// Start ticket tracking and provision ticket later
				trackTicket((Ticket)session);
			}
		}
	}

	public final void releasePending()
	{
		// untrackTicket removes element 0 on each pass, so the loop ends when the list is empty.
		while (m_pending_tickets.size() > 0)
		{
			untrackTicket((Ticket)m_pending_tickets.elementAt(0));
		}
	}

	////////////////////////////////////////////////////////////////

	private void trackTicket(Ticket ticket)
	{
		m_pending_tickets.addElement(ticket);
		ticket.addListener(StringUtil.<Listener>ref(this));
	}

	private void untrackTicket(Ticket ticket)
	{
		m_pending_tickets.removeElement(ticket);
		ticket.removeListener(StringUtil.<Listener>ref(this));
	}

	private void requestFlightService(Session ticket)
	{
		Session2 session = m_session;
		RequestConfig dispatcher = m_session.getRequestConfig();
		String type = StringUtil.text("flight");
		Properties flight_info = m_flight_info;
		dispatcher.addEndpoint(new GogoProviderJob(session, ticket, type, flight_info), true);
	}

	////////////////////////////////////////////////////////////////
	// Listener implementation
	////////////////////////////////////////////////////////////////

	@Override
	public final void onEvent(Engine engine, int type, int code, Object info)
	{
		// Process session status events
		if (1 == type)
		{
			if (0 != (code & 0x80))
			{
				com.briroto.android.api.Model tickets = engine.getModel();
				tickets.replayTickets(StringUtil.<Listener>ref(this));
			}
			else
			if (0 != (code & 0x20000))
			{
				Ticket ticket = (Ticket)info;
				trackTicket(ticket);
			}
			else
			if (0 != (code & 0x40000))
			{
				Ticket ticket = (Ticket)info;
				untrackTicket(ticket);
			}
		}

		// Process ticket update events
		if (4 == type)
		{
			// Check if ticket got shared out
			if (0 != (code & m_mask))
			{
				Ticket ticket = (Ticket)info;
				// The job is queued first; untracking afterwards stops further events for that
				// ticket from reaching this object.
				requestFlightService((Session)ticket);
				untrackTicket(ticket);						
			}
			else
			if (0 != (code & 2))
			{
				Ticket ticket = (Ticket)info;
				untrackTicket(ticket);						
			}
		}
	}

	private Session2 m_session;
	private SortableVector m_pending_tickets;
	private int m_mask;
	private Properties m_flight_info;
}
