package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Listener;
import com.briroto.android.api.Sink;
import com.briroto.android.common.Controller;
import com.briroto.android.common.ItemList;
import com.briroto.android.common.Measure;
import com.briroto.android.common.Subject;
import com.briroto.android.common.Value;
import com.briroto.android.common.Viewport;
import com.briroto.android.hal.ObjectFactory;
import com.briroto.android.hal.StringUtil;

/**
 * The engine's location channel. Its controller (the platform location provider, or one set by
 * the in-flight handoff) runs while the channel is active and the engine is online; each fix is
 * kept as the last measure, handed to the engine (updateLocation) and to the channel's
 * listeners (event 8/1). Arrival regions added with addValue are watched by the platform's
 * proximity monitor; entering one raises event 8/0x10 and leaving it 8/0x20 with the region.
 */
final class ProtocolHandlerImpl implements InternalChannel
{
	public ProtocolHandlerImpl()
	{
		_listeners = new ListenerSink(StringUtil.literal("Channel"));
	}

	//	Framework routines
	@Override
	public final void setSession(Session2 session)
	{
		_session = session;
		if (null == _controller)
		{
			setController(ObjectFactory.newLocationProvider(session.getPlatform().getContext()));
		}
		if (null == _regions)
		{
			_regions = ObjectFactory.newProximityProvider(session.getPlatform().getContext());
			_regions.setListener((ProtocolHandlerImpl)StringUtil.wrap(this));
		}
	}

	@Override
	public final void stop()
	{
		if (_started)
		{
			_controller.stop();
			_started = false;
		}
		if (null != _regions)
		{
			_regions.stopMonitoringAll();
		}
		_listeners.clearListeners();
		_session = null;
	}

	/**
	 * Starts or stops the controller as the active and online flags now allow.
	 */
	@Override
	public final void start()
	{
		boolean run = _active && _running && (null != _session) && (null != _controller);
		if (run && !_started)
		{
			_controller.start();
			_started = true;
		}
		else if (!run && _started)
		{
			_controller.stop();
			_started = false;
		}
	}

	@Override
	public final void setRunning(boolean state)
	{
		_running = state;
		start();
	}

	@Override
	public final void setActive(boolean state)
	{
		_active = state;
		start();
	}

	@Override
	public final boolean isActive()
	{
		return _active;
	}

	@Override
	public final void setController(Controller controller)
	{
		boolean wasStarted = _started;
		if (_started)
		{
			_controller.stop();
			_started = false;
		}
		_controller = controller;
		if (null != controller)
		{
			controller.setListener((ProtocolHandlerImpl)StringUtil.wrap(this));
			if (null != _viewport)
			{
				controller.applySettings(_viewport);
			}
		}
		if (wasStarted)
		{
			start();
		}
	}

	@Override
	public final Controller getController()
	{
		return _controller;
	}

	@Override
	public final boolean addViewport(Viewport viewport)
	{
		if ((null == viewport) || ((null != _viewport) && _viewport.isEqualTo(viewport)))
		{
			return false;
		}
		_viewport = viewport;
		if (null != _controller)
		{
			_controller.applySettings(viewport);
		}
		return true;
	}

	@Override
	public final Measure getMeasure()
	{
		if ((null == _measure) && (null != _controller))
		{
			return _controller.getLastKnownLocation();
		}
		return _measure;
	}

	@Override
	public final void clear()
	{
		_measure = null;
		_viewport = null;
	}

	@Override
	public final void reset()
	{
		_measure = null;
		if (null != _session)
		{
			_session.clearLocation();
		}
	}

	//	Regions
	@Override
	public final void addValue(Value value)
	{
		if (null != _regions)
		{
			_regions.startMonitoring(value);
		}
	}

	@Override
	public final void removeValue(Value value)
	{
		if (null != _regions)
		{
			_regions.stopMonitoring(value);
		}
	}

	//	Receiver
	@Override
	public final void locationChanged(Measure location)
	{
		_measure = location;
		if (null != _regions)
		{
			_regions.locationChanged(location);
		}
		if (null != _session)
		{
			_session.updateLocation(location);
			onEvent(_session, 8, 1, location);
		}
	}

	@Override
	public final void stateChanged(int state)
	{
		if (null != _session)
		{
			onEvent(_session, 8, 2, new Integer(state));
		}
	}

	//	Observer
	@Override
	public final void regionEntered(Value region)
	{
		if (null != _session)
		{
			onEvent(_session, 8, 0x10, region);
		}
	}

	@Override
	public final void regionLeft(Value region)
	{
		if (null != _session)
		{
			onEvent(_session, 8, 0x20, region);
		}
	}

	//	Listener routines
	@Override
	public boolean addListener(Listener listener)
	{
		return _listeners.addListener(listener);
	}

	@Override
	public boolean removeListener(Listener listener)
	{
		return _listeners.removeListener(listener);
	}

	@Override
	public ItemList getListeners()
	{
		return _listeners.getListeners();
	}

	@Override
	public void onEvent(Engine engine, int type, int code, Object data)
	{
		_listeners.dispatch((Sink)StringUtil.wrap(this), engine, type, code, data);
	}

	@Override
	public void putAttribute(long attrID, Object value)
	{
		_listeners.setAttribute(attrID, value);
	}

	private final ListenerSink _listeners;
	private Session2 _session;
	private Controller _controller;
	private Subject _regions;
	private Viewport _viewport;
	private Measure _measure;
	private boolean _active;
	private boolean _running;
	private boolean _started;
}
