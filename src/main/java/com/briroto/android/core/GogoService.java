/*
 * Switches the session to flight tracking once a flight is reported. start only registers the
 * service as the session controller's callback. handle, called later with the owner session,
 * stores the context and starts a one-thread worker queue and the server watcher. When the watcher
 * reports a flight, publish stops polling. On the first report it swaps the channel's controller
 * for a FlightLocationTracker on that queue, saving the old controller, channel flag and mode, and
 * makes the service the storage handler. The handoff session starts once the flight is in service,
 * and finish undoes all of this.
 */
package com.briroto.android.core;

import com.briroto.android.api.Profile;
import com.briroto.android.api.Channel;
import com.briroto.android.common.Controller;
import com.briroto.android.common.Properties;
import com.briroto.android.common.PropertiesFactory;
import com.briroto.android.hal.StringUtil;

final class GogoService implements Publisher,
								   ResponseHandler
{
	////////////////////////////////////////////////////////////////
	// Constructor
	////////////////////////////////////////////////////////////////

	public GogoService()
	{
		// Add static configuration data
		super();
		m_sender_state = 1;
		m_sender_flag = true;
		m_handoff = false;
		// m_handoff holds the in-service flag of the latest report, and m_handoff_ready turns true
		// once publish has installed the tracker; startHandoff needs both.
		m_handoff_ready = false;
		m_config = PropertiesFactory.create(2);
		m_config.putString(StringUtil.text("wifi_ssid"), StringUtil.text("gogoinflight"));
		m_config.putString(StringUtil.text("inflight_endpoint"), StringUtil.text("http://airborne.gogoinflight.com/abp/service/statusTray.do"));
	}

	////////////////////////////////////////////////////////////////
	// BrirotoBase interface
	////////////////////////////////////////////////////////////////
	
	@Override
	public final boolean isActive()
	{
		// Active from handle until finish clears the context.
		return (null != m_context);
	}

	////////////////////////////////////////////////////////////////
	// BrirotoService
	////////////////////////////////////////////////////////////////

	@Override
	public final String getProviderName()
	{
		return StringUtil.text("gogo");
	}

	@Override
	public final void start(Session2 owner)
	{
		Logger.log(1, "[GogoService.start]");
		SessionController profile = owner.getSessionController();
		// Only registers as a Wi-Fi handler. Activation happens later, in handle.
		profile.setCallback(StringUtil.ref(this));
	}

	@Override
	public final void stop()
	{
		Logger.log(1, "[GogoService.stop]");
		finish();
	}

	////////////////////////////////////////////////////////////////
	// Publisher interface
	////////////////////////////////////////////////////////////////
 	
	@Override
	public final void setActive(boolean active)
	{
		Logger.log(1, "[GogoService.setActive]");
		// Polling resumes only when no watcher exists; publish drops the watcher, so this can poll
		// again after a flight was reported.
		if (active && (null == m_server_watcher))
		{
			startWatchingServer();
		}
	}

	@Override
	public final String getKey()
	{
		return m_config.getString(StringUtil.text("wifi_ssid"));
	}
 	
	@Override
	public final void publish(String flight_id, Properties flight_info, boolean active)
	{
		Logger.log(1, "[GogoService.flightDetected]");

		// Remember the flight and stop polling for it
		m_flight_id = flight_id;
		m_flight_info = flight_info;
		m_handoff = active;
		stopWatchingServer();

		// Route location updates through the flight tracker
		if (null == m_provider_session)
		{
			Logger.log(1, "[GogoService.startProviderSession]");
			stopWatchingServer();
			InternalChannel channel = (InternalChannel)m_context.getChannel();
			// The old controller, channel flag and mode are saved here for finish to restore; mode
			// 3 stays set while the tracker is installed.
			m_sender_flag = channel.isActive();
			m_provider_session = channel.getController();
			RouteList wifi_tracker = (RouteList)m_wifi_session;
			FlightLocationTracker session = new FlightLocationTracker(m_context.getScheduler(), wifi_tracker, m_config.getString(StringUtil.text("inflight_endpoint")));
			channel.setController(session);
			m_sender_state = m_context.getMode();
			m_context.setMode(3);
			InternalStorage gwm = (InternalStorage)m_context.getStorage();
			((InternalStorage)gwm).setHandler(StringUtil.ref(this));
			m_handoff_ready = true;
			startHandoff();
		}

		// Notify listeners about the flight
		if (m_context.isActive())
		{
			InternalStorage gwm = (InternalStorage)m_context.getStorage();
			gwm.onEvent(m_context, 12, 2, StringUtil.ref(this));
		}
		// The second call is harmless when a handoff session already exists, and it lets a later
		// report that turns the in-service flag on start the handoff.
		startHandoff();
	}

	////////////////////////////////////////////////////////////////
	// ResponseHandler implementation
	////////////////////////////////////////////////////////////////
	
	@Override
	public final void handle(final Session2 owner)
	{
		if (null == m_context)
		{
			Logger.log(1, "[GogoService.activate]");
			m_context = (Session2)owner;
			// The worker queue is created once per activation, and both the watcher and the
			// tracker send their jobs through it.
			if (null == m_wifi_session)
			{
				Logger.log(1, "[GogoService.startWifiSession]");
				RouteList session = (RouteList)(m_wifi_session = new WorkerQueue(m_context.getScheduler()));
				session.startThreads(1);
				startWatchingServer();
				((Session2)m_context).getSessionController().getStatus();
			}
		}
	}

	@Override
	public final void finish()
	{
		if (null != m_context)
		{
			Logger.log(1, "[GogoService.deactivate]");
			if (null != m_wifi_session)
			{
				Logger.log(1, "[GogoService.stopWifiSession]");
				// The handoff session is detached before the channel is restored, and the queue is
				// shut down only after the watcher that posts to it has stopped.
				if (null != m_handoff_session)
				{
					Logger.log(1, "[GogoService.stopHandoffSession]");
					m_context.removeListener(m_handoff_session);
					m_handoff_session.releasePending();
					m_handoff_session = null;
				}
				if (null != m_provider_session)
				{
					Logger.log(1, "[GogoService.stopProviderSession]");
					Channel channel = m_context.getChannel();
					channel.setActive(m_sender_flag);
					channel.setController(m_provider_session);
					m_provider_session = null;
					m_context.setMode(m_sender_state);
					InternalStorage gwm = (InternalStorage)m_context.getStorage();
					((InternalStorage)gwm).setHandler(null);
				}
				stopWatchingServer();
				RouteList session = (RouteList)m_wifi_session;
				session.shutdown(PlatformUtil.isNotAndroid());
				m_wifi_session = null;
			}
			m_context = null;
		}
	}
	
	private void startHandoff()
	{
		// A handoff needs an active context, flight details, the in-service flag, the tracker
		// installed, and no handoff session yet.
		if (isActive() &&
			((null != m_flight_info) && m_handoff) &&
			m_handoff_ready &&
			(null == m_handoff_session))
		{
			Logger.log(1, "[GogoService.startHandoffSession]");
			m_handoff_session = new GogoHandoffSession(m_context, m_flight_info);
			// Existing tickets are handled first; after that, the session listens on the context
			// for later ones.
			m_handoff_session.processExistingTickets();
			m_context.addListener(m_handoff_session);
		}
	}

	private void startWatchingServer()
	{
		if (null == m_server_watcher)
		{
			Logger.log(1, "[GogoService.startWatchingServer]");
			GogoServerWatcher watcher = new GogoServerWatcher(m_config.getString(StringUtil.text("inflight_endpoint")));
			m_server_watcher = watcher;
			watcher.startWatching(StringUtil.ref(this), m_context.getScheduler(), m_wifi_session);
		}
	}
	 
	private void stopWatchingServer()
	{
		if (null != m_server_watcher)
		{
			Logger.log(1, "[GogoService.stopWatchingServer]");
			m_server_watcher.stopWatching();
			m_server_watcher = null;
		}
	}
	 
	private int m_sender_state;
	private Session2 m_context;
	private Controller m_provider_session;
	private boolean m_sender_flag;
	private Properties m_config;
	private GogoServerWatcher m_server_watcher;
	private GogoHandoffSession m_handoff_session;
	private String m_flight_id;
	private Properties m_flight_info;
	private boolean m_handoff;
	private boolean m_handoff_ready;
	private RouteList m_wifi_session;
}
