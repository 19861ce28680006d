package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Slot;
import com.briroto.android.api.Listener;
import com.briroto.android.api.Ticket;
import com.briroto.android.common.ItemList;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.StringUtil;

import java.util.Comparator;

/**
 * Keeps group member entries, links each to its target by key, and re-sorts lazily after target
 * events.
 */
final class FlightGroup implements Recipient
{
	public FlightGroup(boolean is_public)
	{
		m_public = is_public;
		m_id = null;
		m_state = 0;
		m_entries = new SortableVector();
		m_should_sort = false;
		m_comparator = new DefaultMemberComparator();
		m_pending = new SortableVector();
		m_expires_at = 0;
		m_listeners = new ListenerSink(StringUtil.text("Group"));
	}

	////////////////////////////////////////////////////////////////
	// Recipient interface
	////////////////////////////////////////////////////////////////

	@Override
	public final String getGroupId()
	{
		return m_id;
	}

	@Override
	public final int getState()
	{
		return m_state;
	}

	@Override
	public final ItemList getItems()
	{
		// Sorting is deferred until members are read. The flag is cleared first, so one read sorts
		// once.
		if (m_should_sort)
		{
			m_should_sort = false;
			m_entries.sort(m_comparator);
		}
		return m_entries;
	}

	@Override
	public final Slot findMember(String id)
	{
		// An empty id finds nothing. Entries with an empty key are skipped, and the first match
		// wins.
		if (!StringUtil.isEmpty(id))
		{
			int ticket_count = m_entries.size();
			for (int i = 0; i < ticket_count; ++i)
			{
				InternalSlot entry = (InternalSlot)m_entries.elementAt(i); 
				String key = entry.getKey();
				if (!StringUtil.isEmpty(key))
				{
					if (id.equals(key))
					{
						return entry;
					}
				}
			}
		}

		return null;
	}

	@Override
	public final boolean isActive()
	{
		return m_public;
	}

	@Override
	public final void attachSession(Session2 session)
	{
		m_session = session;
		if (null != m_session)
		{
			m_observer = new GroupRefreshListener(StringUtil.ref(this));
		}
		else
		{
			// m_session is already null, so removeEntry fires no removal events here. Index 0 is
			// safe because removeEntry takes each entry out of m_entries.
			while (m_entries.size() > 0)
			{
				removeEntry((InternalSlot)m_entries.elementAt(0));
			}

			m_observer = null;
			m_scheduled = null;
		}
	}

	@Override
	public final Session2 getSession()
	{
		return m_session;
	}

	@Override
	public final void setId(String id)
	{
		m_id = id;
	}

	@Override
	public final void setName(String name)
	{
		m_name = name;
	}

	@Override
	public final void setState(int state)
	{
		if (state != m_state)
		{
			m_state = state;
			// The connection is reset on every state change.
			if (null != m_session)
			{
				((Connection)m_session.getRegistry()).reset();
			}
			// Entering state 4 opens only the pending credentials still in state 0.
			if (4 == m_state)
			{
				if (null != m_session)
				{
					Connection sender = (Connection)m_session.getRegistry();
					Recipient receiver = StringUtil.ref(this);
					for (int i = 0, e = m_pending.size(); i < e; ++i)
					{
						InternalProfile credentials = (InternalProfile)m_pending.get(i);
						if (0 == credentials.getStatus())
						{
							sender.openWith(receiver, credentials);
						}
					}
				}
			}
		}
	}

	@Override
	public final void setLabel(String label)
	{
		m_label = label;
	}

	@Override
	public final void setExpiry(long expire_at)
	{
		m_expires_at = expire_at;
	}

	@Override
	public final long getExpiry()
	{
		return m_expires_at;
	}

	@Override
	public final void setEntry(InternalSlot entry)
	{
		// Add entry if it doesn't exists yet
		String name = entry.getKey();
		m_entries.addElement(entry);
		com.briroto.android.core.Ticket t = (com.briroto.android.core.Ticket)entry.getUser();
		if (null == t)
		{
			// Needs an attached session. The found ticket is registered only when the manager has
			// none under this key.
			TicketManager manager = (TicketManager)m_session.getRoster();
			t = manager.findTicket(name, false);
			com.briroto.android.core.Ticket exists = (com.briroto.android.core.Ticket)manager.getUserByName(name);
			if (null == exists)
			{
				manager.registerTicket(t);
			}

			entry.setHandler(t);
		}

		// Add credentials (will establish connection if needed)
		String id = entry.getSecret();
		// An entry without a secret is added unlinked.
		if (!StringUtil.isEmpty(id))
		{
			applyMemberDestination(entry, id);
		}

		// Inform listeners of successfull update
		onEvent(m_session, 10, 16, entry);
	}

	@Override
	public final void setEntryWithKey(InternalSlot entry, String key)
	{
		// First check if target was already attached
		Session t = (Session)entry.getTicket();
		// No target plus a key links; a target plus a null key unlinks; a changed key relinks; any
		// other case leaves the entry alone.
		if (null == t)
		{
			if (null != key)
			{
				// Establish link
				applyMemberDestination(entry, key);
			}
		}
		else
		if (null == key)
		{
			applyMemberDestination(entry, null);
		}
		else
		{
			// Check if target changed
			String id = entry.getSecret();
			if (!key.equals(id))
			{
				applyMemberDestination(entry, key);
			}
		}
	}

	private void applyMemberDestination(InternalSlot entry, String key)
	{
		Session target = null;
		// A null key leaves the target null, which unlinks the entry.
		if (null != key)
		{
			// If whitelabel, target is referenced in current session
			if (((com.briroto.android.core.Ticket)entry.getUser()).isActive())
			{
				target = (Session)m_session.getModel().findTicket(key);
			}
			else // ... otherwise fetch link from server
			{
				target = ((Connection)m_session.getRegistry()).createChannel(StringUtil.<Recipient>ref(this), entry, key);
				// Only remote targets are observed, so only they trigger group refreshes.
				if (null != target)
				{
					target.addListener(m_observer);
				}
			}
		}

		// Inform we're losing current target
		if (null != entry.getTicket())
		{
			// Stop refreshes from the old target before it is replaced
			entry.getTicket().removeListener(m_observer);
			// Notify entry has been disposed off
			onEvent(m_session, 10, 1024, entry);
		}

		// Complete entry setup
		entry.setName(key);
		// The 1024 event above fires before the old target is replaced. The 512 event follows with
		// the new one.
		entry.setTimestamp(target, m_session.getStartTime());
		onEvent(m_session, 10, 512, entry);
	}

	@Override
	public final void removeEntry(InternalSlot entry)
	{
		// Remove ticket from group
		m_entries.removeElement(entry);
		Ticket t = entry.getTicket();
		// Stops refreshes from this target before the entry is cleared.
		if (null != t)
		{
			t.removeListener(m_observer);
		}

		// Fire removal event
		if (null != m_session)
		{
			onEvent(m_session, 10, 32, entry);
		}

		// Cleanup entry
		entry.setHandler(null);
		// Cleared after the removal event, so listeners still see the entry's name and target.
		entry.setName(null);
		entry.setTimestamp(null, 0);
	}

	@Override
	public final void setItems(SortableVector collection)
	{
		// Copy current list of group links
		SortableVector staled = new SortableVector(m_entries);

		// Scan new list, replace existing or add new entries to m_entries
		int new_count = collection.size();
		// Merges by key. For example, current {a, b} and new {b, c} update b, add c and remove a.
		for (int i = 0; i < new_count; ++i)
		{
			// Get next entry processed
			InternalSlot m_oldEntry = (InternalSlot)collection.elementAt(i);
			String member_name = m_oldEntry.getKey();
			int local_count = staled.size();
			int j = 0;
			boolean found = false;
			for (; j < local_count; ++j)
			{
				// Test if source ticket matches group entry
				InternalSlot entry = (InternalSlot)staled.elementAt(j);
				if (member_name.equals(entry.getKey()))
				{
					found = true;
					setEntryWithKey(entry, m_oldEntry.getSecret());
					// Each match is removed from the stale copy, so a repeated key in the new list
					// is added as a new entry.
					staled.removeElementAt(j);
					break;
				}
			}

			// Replace entry in vector
			if (!found)
			{
				setEntry(m_oldEntry);
			}
		}

		// Remove staled entries
		int erase_count = staled.size();
		for (int i = 0; i < erase_count; ++i)
		{
			removeEntry((InternalSlot)staled.elementAt(i));
		}		
	}

	protected final void markMembersDirty()
	{
		// Mark scheduled update as fired (need this to make
		// sure groups will schedule another update)
		m_scheduled = null;

		// If members were dirty already skip notification
		if (!m_should_sort)
		{
			// Mark members dirty
			m_should_sort = true;

			// Notify members were dirty marked
			if (null != m_session)
			{
				onEvent(m_session, 10, 64, StringUtil.ref(this));
			}
		}
	}

	protected final void scheduleRefresh()
	{
		// Notify about update once per update cycle, skip if
		// we already scheduled one
		if ((null != m_session) &&				// Skip member updating, if group wasn't attached
			(null == m_scheduled) &&			// Skip update notification, if there is a task scheduled
			(!m_should_sort))					// Skip re-scheduling, if member state is already dirty
		{
			m_scheduled = new GroupSyncTask(StringUtil.ref(this));
			// The task is posted rather than run inline, so a burst of target events collapses
			// into one dirty mark.
			m_session.getScheduler().post(m_scheduled);
		}
	}

	////////////////////////////////////////////////////////////////
	// BrirotoBase implementation
	////////////////////////////////////////////////////////////////

	@Override
	public final void writeTo(Properties data, int transport)
	{
		// Serialize group properties
		data.putBoolean(StringUtil.text("pub"), m_public);
		// An empty id or label is left out of the serialized form.
		if (!StringUtil.isEmpty(m_id))
		{
			data.putString(StringUtil.text("id"), m_id);
		}
		if (!StringUtil.isEmpty(m_label))
		{
			data.putString(StringUtil.text("nm"), m_label);
		}
	}

	@Override
	public final void readFrom(Properties data)
	{
		// Restore group properties
		m_public = data.getBoolean(StringUtil.text("pub"));
		m_id = data.getString(StringUtil.text("id"));
		m_label = data.getString(StringUtil.text("nm"));
	}

	////////////////////////////////////////////////////////////////
	// Sink interface
	////////////////////////////////////////////////////////////////
	
	@Override
	public final boolean addListener(Listener listener)
	{
		return m_listeners.addListener(listener);
	}
	
	@Override
	public final boolean removeListener(Listener listener)
	{
		return m_listeners.removeListener(listener);
	}
	
	@Override
	public final ItemList getListeners()
	{
		return m_listeners.getListeners();
	}
	
	@Override
	public final void onEvent(Engine engine, int type, int code, Object info)
	{
		m_listeners.dispatch(StringUtil.ref(this), engine, type, code, info);
	}
	
	@Override
	public final void putAttribute(long delay, Object info)
	{
		m_listeners.setAttribute(delay, info);		
	}
	
	private boolean m_public;
	private String m_id;
	private int m_state;
	private SortableVector m_entries;
	private boolean m_should_sort;
	private SortableVector m_pending;
	private long m_expires_at;
	private ListenerSink m_listeners;
	private String m_name;
	private Session2 m_session;
	private GroupRefreshListener m_observer;
	private GroupSyncTask m_scheduled;
	private String m_label;
	private Comparator m_comparator;
}
