package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Listener;
import com.briroto.android.api.Sink;
import com.briroto.android.common.ItemList;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.ObjectFactory;
import com.briroto.android.hal.StringUtil;
import com.briroto.android.hal.SmsScanner;

////////////////////////////////////////////////////////////////////////////////
//	Class
////////////////////////////////////////////////////////////////////////////////

final class MessageCenterModule implements MessageCenter
{
	//	Constructor
	public MessageCenterModule()
	{
		//	Initialize to default state
		_logger = new ListenerSink(StringUtil.literal("MessageCenter"));
	}
	
	//	Module routines - CoreModule
	@Override
	public void start(Session2 session)
	{
		//	Save session
		_session = session;

		//	Check if the device can send SMS (response count 3 means it cannot)
		if (3 != _session.getResponseCount())
		{
			//	Figure out the oldest timestamp to look at
			Preferences preferences = (Preferences)_session.getPreferences();
			Properties node = preferences.getProperties();
			// The stored "g.smsTs" only ever advances, because SmsSyncCallback.onSmsTimestamp
			// saves it only when a newer timestamp arrives.
			long oldest = node.getLong(StringUtil.literal("g.smsTs"));
			
			//	Only look back a limited amount (52 hours, in case our stored ts is 0)
			oldest = Math.max(oldest, _session.getTime() - 187200000L);
			
			//	Start reading messages
			_timer = ObjectFactory.newSmsInboxScanner(_session.getPlatform().getContext());
			// The scan starts at the later of the stored time and now minus 187200000 ms; a stored
			// 0 at now T gives T - 187200000.
			_timer.schedule(oldest, new SmsSyncCallback(this, _session, (Sink)StringUtil.wrap(this)));
		}
	}
	@Override
	public void stop()
	{
		//	Cancel anything pending
		if (_timer != null)
		{
			// _timer is set only when SMS was enabled at start, so stop also works when nothing
			// was scheduled.
			_timer.cancel();
		}
		
		//	Clear internal data
		_session = null;
	}
	/**
	 * Listener bookkeeping is delegated to the ListenerSink named "MessageCenter".
	 */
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
		// Events go out with this module, wrapped as a Sink, as their source.
		_logger.dispatch((Sink)StringUtil.wrap(this), engine, occurrence, param1, param2);
	}
	@Override
	public void putAttribute(long delay, Object param)
	{
		_logger.setAttribute(delay, param);
	}

	//	Internal data - Our state
	private ListenerSink _logger;
	
	//	Internal data - Work we're in the middle of
	private Session2 _session;
	private SmsScanner _timer;
}
