package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Listener;
import com.briroto.android.common.ItemList;
import com.briroto.android.common.Properties;
import com.briroto.android.common.json.Json;
import com.briroto.android.hal.ObjectFactory;
import com.briroto.android.hal.Platform;
import com.briroto.android.hal.Settings;
import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.StringUtil;

////////////////////////////////////////////////////////////////////////////////
//	Class
////////////////////////////////////////////////////////////////////////////////

final class NotificationManager implements Account
{
	//	Constructor
	public NotificationManager(Platform host)
	{
		//	Initialize to default state
		_prefs = ObjectFactory.newSettings(host.getContext());
		_logger = new ListenerSink(StringUtil.literal("Notifications"));
		// Pending refresh flags are stored under this key as bits: 1 for profile, 2 for history, 4
		// for linked accounts.
		_flagsKey = StringUtil.literal("sync_flags_v2");
	}
	
	//	Framework routines - Notifier
	@Override
	public final void attach(Session2 session)
	{
		//	Store session
		_session = session;
		
		//	Take the flags and apply them
		applyFlags(takeFlags());
	}
	/**
	 * After detach, requestRefresh keeps flags in settings until the next attach or push
	 * connection.
	 */
	@Override
	public final void detach()
	{
		//	Clear session
		_session = null;
	}
	/**
	 * Only a push connection flushes pending flags, and takeFlags clears them before they are
	 * applied.
	 */
	@Override
	public final void onConnected(boolean push)
	{
		//	Nothing to do if not connected
		if (push && (_session != null))
		{
			//	Otherwise take the flags and apply them
			applyFlags(takeFlags());
		}
	}

	//	Operational routines - Notifier
	@Override
	public final void onPush(String message)
	{
		//	Handle the notification
		handleNotification(message);
	}
	/**
	 * Parses the JSON notification and dispatches 65542 with kind 1 (invite), 4 (viewer), 8 (data
	 * value), 16 (refresh) or 32 (echo); empty, malformed, unknown or n_group messages dispatch
	 * nothing.
	 */
	@Override
	public final void handleNotification(String message)
	{
		//	Do nothing if there's no message
		if (StringUtil.isEmpty(message))
		{
			return;
		}

		//	Parse the notification and do nothing if malformed
		Properties properties = Json.parse(message);
		if (null == properties)
		{
			return;
		}

		//	Do nothing if type is missing
		int kind = 0;
		Object data = null;
		String type = properties.getString(StringUtil.literal("type"));
		if (StringUtil.isEmpty(type))
		{
			return;
		}
		else if (type.equals("n_invite"))
		{
			//	Get invite code
			String code = properties.getString(StringUtil.literal("code"));
			if (!StringUtil.isEmpty(code))
			{
				//	If we've got a session hand the invite across right away
				if (_session != null)
				{
					//	Process the invitation
					Invitation invitation = new Invitation(6, null, null, null);
					invitation.setPayload(message);
					invitation.setText(null);
					_session.decodeInvite(code, invitation);
				}
				
				data = code;
			}
			// Kind 1 needs a non-empty code; the event fires even without a session, in which case
			// the invite itself is not processed.
			kind = (data != null) ? 1 : 0;
		}
		else if (type.equals("n_group"))
		{
			//	Group notifications are not handled
		}
		else if (type.equals("n_viewer"))
		{
			//	If we have a session...
			if (_session != null)
			{
				//	Check if the user account has been loaded
				if (_session.checkReady())
				{
					//	Check if the session is active
					if (!_session.isActive())
					{
						//	Refresh the history
						((InternalModel)_session.getModel()).requestRefresh();
					}
					
					//	Mark for an update
					((PollHandler)_session.getFilter()).refresh();
				}
			}
			
			// Viewer notifications always dispatch, even when no session is attached.
			kind = 4;
			data = null;
		}
		else if (type.equals("n_data_value"))
		{
			//	First grab some core fields
			String name = properties.getString(StringUtil.literal("id"));
			Properties node = properties.getValue(StringUtil.literal("data"));
			if ((!StringUtil.isEmpty(name)) && (node != null))
			{
				//	Next grab some core data in the data node
				long id = node.getLong(StringUtil.literal("pid"));
				long time = node.getLong(StringUtil.literal("t"));
				String key = node.getString(StringUtil.literal("n"));
				Properties value = node.getValue(StringUtil.literal("v"));
				// A time of 0, or a missing key or value, drops the notification.
				if ((0 != time) && (key != null) && (value != null))
				{
					//	Construct the data
					DataValue data_value = new DataValue(id, time, key, value);

					//	Check if session exists
					if (_session != null)
					{
						//	Check if a ticket exists
						TicketManager tickets = (TicketManager)_session.getRoster();
						// With a session but no matching ticket, data stays null, so no 65542
						// event follows.
						Ticket ticket = tickets.findTicket(name, true);
						if (ticket != null)
						{
							//	Construct it
							DataNotification notification = new DataNotification(ticket, data_value);
							
							//	Only dispatch event if we find a ticket
							_session.onEvent(_session, 65538, 4096, notification);
							data = notification;
						}
					}
					else
					{
						//	Without a session build a detached ticket for it
						Ticket ticket = new User();
						// Without a session, the notification still goes out on a standalone
						// ticket that carries only the name.
						ticket.setName(name);
						DataNotification notification = new DataNotification(ticket, data_value);
						data = notification;
					}
				}
			}

			//	If not valid don't do anything
			if (data != null)
			{
				kind = 8;
			}
		}
		else if (type.equals("n_refresh"))
		{
			String flags = properties.getString(StringUtil.literal("flags"));
			if (!StringUtil.isEmpty(flags))
			{
				// Unknown names are skipped; for example "history,foo,profile" gives bits 3.
				SortableVector list = StringUtil.split(flags, ",");
				int bits = 0;
				int size = list.size();
				for (int ii = 0; ii < size; ++ii)
				{
					String item = (String)list.elementAt(ii);
					if (item.equals("profile"))
					{
						bits |= 1;
					}
					else if (item.equals("history"))
					{
						bits |= 2;
					}
					else if (item.equals("linked_accounts"))
					{
						bits |= 4;
					}
				}

				//	If not valid don't do anything
				if (bits != 0)
				{
					//	Mark for update
					requestRefresh(bits);
					// Boxed as a long for the event payload.
					data = (long)bits;
				}
			}

			if (data != null)
			{
				kind = 16;
			}
		}
		else if (type.equals("n_echo"))
		{
			String info = properties.getString(StringUtil.literal("data"));
			if (StringUtil.isEmpty(info))
			{
				//	No point in echoing if there's NO info...
				info = null;
			}
			else if ((_session != null) && (_session.isStarted()) && (3 == _session.getRequestConfig().getState()))
			{
				Session2 session = _session;
				session.getRequestConfig().addEndpoint(new EchoRequest(info), true);
			}

			if (info != null)
			{
				kind = 32;
			}
			// The echo request is posted only for a started, authenticated session, but kind 32 is
			// dispatched for any non-empty data.
			data = info;
		}

		//	If completed successfully...
		if (kind != 0)
		{
			//	Dispatch the notification event
			onEvent(_session, 65542, kind, data);
		}
	}
	/**
	 * Flags are applied at once only for a started session that is active or has its ticket store
	 * loaded; otherwise they wait in settings.
	 */
	@Override
	public final void requestRefresh(int flags)
	{
		//	Check if we have a session
		if ((null == _session) || (!_session.isStarted()))
		{
			//	No session - just save flags for later
			_prefs.setLong(_flagsKey, _prefs.getLong(_flagsKey, 0) | flags);
		}
		//	Check if we have an active session or a loaded one
		else if ((_session.isActive()) || (((InternalModel)_session.getModel()).hasDueTicket(false)))
		{
			//	Refresh right now
			applyFlags(flags);
		}
		else
		{
			//	If no loaded session just update flags
			_prefs.setLong(_flagsKey, _prefs.getLong(_flagsKey, 0) | flags);
		}
	}
	@Override
	public final void clearFlags(int flags)
	{
		//	Filter out the indicated flags
		int existing = (int)_prefs.getLong(_flagsKey, 0);
		// For example, existing 7 with flags 2 leaves 5.
		existing &= ~flags;
		_prefs.setLong(_flagsKey, existing);
	}

	//	Internal routines
	private int takeFlags()
	{
		//	Get all flags and clear them
		int flags = (int)_prefs.getLong(_flagsKey, 0);
		// Cleared before applying, so each stored request runs only once.
		_prefs.setLong(_flagsKey, 0);
		return flags;
	}
	/**
	 * Dereferences _session for any set bit; flags of 0 touch nothing.
	 */
	private void applyFlags(int flags)
	{
		//	Profile
		if (1 == (flags & 1))
		{
			TicketManager tickets = (TicketManager)_session.getRoster();
			Ticket ticket = (Ticket)tickets.getSelfUser();
			tickets.stopTicket(ticket);
		}
		//	History
		if (2 == (flags & 2))
		{
			((InternalModel)_session.getModel()).requestRefresh();
		}
		//	Linked accounts
		if (4 == (flags & 4))
		{
			_session.getStream().requestSync();
		}
	}
	
	//	Listener routines
	@Override
	public boolean addListener(Listener listener)
	{
		return _logger.addListener(listener);
	}
	@Override
	public boolean removeListener(Listener listener)
	{
		return _logger.removeListener(listener);
	}
	@Override
	public ItemList getListeners()
	{
		return _logger.getListeners();
	}
	@Override
	public void onEvent(Engine engine, int occurrence, int param1, Object param2)
	{
		// Unlike the other modules, this dispatches without wrapping itself as the source.
		_logger.dispatchNow(engine, occurrence, param1, param2);
	}
	@Override
	public void putAttribute(long delay, Object param)
	{
		_logger.setAttribute(delay, param);
	}

	//	Internal data
	private Settings _prefs;
	private ListenerSink _logger;

	//	Work we're in the middle of
	private Session2 _session;
	private String _flagsKey;
}
