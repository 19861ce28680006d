package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Listener;
import com.briroto.android.common.ItemList;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.Platform;
import com.briroto.android.hal.StringUtil;

import java.util.UUID;

/**
 * The engine's persistent settings: one Properties tree per viewer, kept through Store in the
 * platform's file storage. It holds the account (user name, password, token and its expiry), the
 * limits the server hands out at login, the log levels and settings from the MOTD, and the
 * device id. Changes are written by save(); listeners hear of each save.
 */
final class PreferencesStore implements Preferences
{
	public PreferencesStore()
	{
		listeners = new ListenerSink(StringUtil.getString("Preferences"));
		store = new Store();
		props = new Value(2);
	}

	/**
	 * Opens the viewer's saved settings and keeps the server and API key they belong to. A
	 * device id is made the first time and kept.
	 */
	@Override
	public void initFrom(Platform platform, String viewerId, String host, String apiKey)
	{
		this.viewer = viewerId;
		this.server = host;
		this.apiKey = apiKey;
		Properties saved = null;
		if (store.open(platform, viewerId, StringUtil.literal("prefs")))
		{
			saved = store.load();
		}
		props = (saved != null) ? saved : new Value(2);
		if (StringUtil.isEmpty(props.getString(DEVICE)))
		{
			props.putString(DEVICE, UUID.randomUUID().toString());
			save();
		}
	}

	/**
	 * The account kept for a viewer ({key, un, psw}), read without opening the settings; null
	 * when none was kept. Answers another app's request for the account (AuthReceiver).
	 */
	@Override
	public Properties createRequest(Platform platform, String viewerId, String host)
	{
		Store request = new Store();
		Properties saved = request.open(platform, viewerId, StringUtil.literal("prefs")) ? request.load() : null;
		return ((saved != null) && saved.containsKey(USER)) ? saved : null;
	}

	@Override
	public void attachSession(Session2 session)
	{
		this.session = session;
	}

	/**
	 * Called when the engine stops: what is held is written and the session let go.
	 */
	@Override
	public void clear()
	{
		save();
		session = null;
	}

	/**
	 * Drops the sign-in token, so the next connect signs in again.
	 */
	@Override
	public void reset()
	{
		props.remove(TOKEN);
		props.remove(TOKEN_EXPIRES);
		save();
	}

	@Override
	public void save()
	{
		store.save(props);
		dirty = false;
		notifyChange(1);
	}

	@Override
	public boolean isReady()
	{
		return getToken() != null;
	}

	@Override
	public String getUserId()
	{
		return props.getString(USER);
	}

	/**
	 * The server the settings belong to.
	 */
	@Override
	public String getPath()
	{
		return server;
	}

	/**
	 * Where logs are uploaded (g.logUrl from the MOTD).
	 */
	@Override
	public String getHost()
	{
		return props.getString(StringUtil.literal("g.logUrl"));
	}

	@Override
	public String getAgentName()
	{
		return props.getString(AGENT);
	}

	@Override
	public void setAgentName(String agent)
	{
		props.putString(AGENT, agent);
		dirty = true;
	}

	@Override
	public boolean isSecure()
	{
		return secure;
	}

	@Override
	public void setSecure(boolean secure)
	{
		this.secure = secure;
	}

	/**
	 * The sign-in token, or null when there is none or it has expired.
	 */
	@Override
	public String getToken()
	{
		String token = props.getString(TOKEN);
		long expires = props.getLong(TOKEN_EXPIRES);
		if (StringUtil.isEmpty(token) || ((0L != expires) && (getTime() >= expires)))
		{
			return null;
		}
		return token;
	}

	/**
	 * Keeps the sign-in token and its expiry (in engine time).
	 */
	@Override
	public void setToken(String token, long expires)
	{
		props.putString(TOKEN, token);
		props.putLong(TOKEN_EXPIRES, expires);
		save();
	}

	/**
	 * Keeps the account's user name and password.
	 */
	@Override
	public void setCredentials(String user, String password)
	{
		props.putString(USER, user);
		props.putString(PASSWORD, password);
		props.putString(StringUtil.literal("key"), apiKey);
		save();
	}

	/**
	 * The stored user name, null when no account has been kept.
	 */
	@Override
	public Properties getCallback()
	{
		return props.containsKey(USER) ? props.getValue(USER) : null;
	}

	@Override
	public String getApiKey()
	{
		return apiKey;
	}

	/**
	 * True when key is the API key the settings were opened with.
	 */
	@Override
	public boolean hasKey(String key)
	{
		return !StringUtil.isEmpty(key) && StringUtil.equal(key, apiKey);
	}

	@Override
	public String getViewer()
	{
		return viewer;
	}

	@Override
	public String getDevice()
	{
		return props.getString(DEVICE);
	}

	/**
	 * Time the last MOTD was taken.
	 */
	@Override
	public long getMotdTime()
	{
		return props.getLong(StringUtil.literal("motdTime"));
	}

	@Override
	public void setMotdTime(long time, String context)
	{
		props.putLong(StringUtil.literal("motdTime"), time);
		props.putString(StringUtil.literal("motdCtx"), context);
		dirty = true;
	}

	/**
	 * Least time between location posts, from the server's postRatePeriod.
	 */
	@Override
	public long getPostRatePeriod()
	{
		long period = props.getLong(POST_RATE);
		return (0L < period) ? period : 10000L;
	}

	@Override
	public void setPostRatePeriod(int postRatePeriod)
	{
		props.putLong(POST_RATE, postRatePeriod);
		dirty = true;
	}

	/**
	 * Console log level (g.dbgLog).
	 */
	@Override
	public long getConsoleLogLevel()
	{
		return props.getLong(StringUtil.literal("g.dbgLog"));
	}

	/**
	 * File log level (g.fileLog).
	 */
	@Override
	public long getTimeout()
	{
		return props.getLong(StringUtil.literal("g.fileLog"));
	}

	/**
	 * Longest ticket the server allows.
	 */
	@Override
	public void setMaxDuration(long maxTicketDuration)
	{
		props.putLong(StringUtil.literal("maxDur"), maxTicketDuration);
		dirty = true;
	}

	@Override
	public long getMaxDuration()
	{
		return props.getLong(StringUtil.literal("maxDur"));
	}

	@Override
	public void setMaxNameLength(int maxNameLength)
	{
		props.putLong(StringUtil.literal("maxName"), maxNameLength);
		dirty = true;
	}

	@Override
	public long getCreatedTime()
	{
		return props.getLong(StringUtil.literal("created"));
	}

	@Override
	public void setCreatedTime(long created)
	{
		props.putLong(StringUtil.literal("created"), created);
		dirty = true;
	}

	/**
	 * Tells listeners that tickets changed with the given flags.
	 */
	@Override
	public void notifyTicketsChanged(int flags)
	{
		notifyChange(flags);
	}

	@Override
	public void setDebug(boolean debug)
	{
		props.putBoolean(StringUtil.literal("dbg"), debug);
		dirty = true;
	}

	@Override
	public boolean isDebug()
	{
		return props.getBoolean(StringUtil.literal("dbg"));
	}

	@Override
	public void setSettings(Properties settings)
	{
		props.put(SETTINGS, settings);
		dirty = true;
	}

	@Override
	public Properties getSettings()
	{
		return props.getValue(SETTINGS);
	}

	@Override
	public void setSecret(String secret)
	{
		props.putString(StringUtil.literal("secret"), secret);
		save();
	}

	@Override
	public void setDestination(String destination)
	{
		props.putString(StringUtil.literal("dest"), destination);
		save();
	}

	/**
	 * Location history is posted only while enabled.
	 */
	@Override
	public void setEnabled(boolean enable)
	{
		enabled = enable;
	}

	@Override
	public boolean isEnabled()
	{
		return enabled;
	}

	@Override
	public boolean isOnline()
	{
		return !props.containsKey(OFFLINE) || !props.getBoolean(OFFLINE);
	}

	/**
	 * 0 keeps no arrival assignments, 2 also resets a ticket's status on arrival.
	 */
	@Override
	public int getPrivacyMode()
	{
		return props.containsKey(PRIVACY) ? (int)props.getLong(PRIVACY) : 1;
	}

	// Status

	@Override
	public int getState()
	{
		return (session == null) ? 0 : (isReady() ? 3 : 1);
	}

	/**
	 * True while changes are waiting for save().
	 */
	@Override
	public boolean isActive()
	{
		return dirty;
	}

	@Override
	public boolean isPaused()
	{
		return !enabled;
	}

	@Override
	public boolean isStopped()
	{
		return session == null;
	}

	@Override
	public long getTime()
	{
		return (session != null) ? session.getTime() : System.currentTimeMillis();
	}

	@Override
	public int getCount()
	{
		return props.size();
	}

	@Override
	public int getIndex()
	{
		return (int)props.getLong(StringUtil.literal("maxName"));
	}

	@Override
	public String getMessage()
	{
		return props.getString(StringUtil.literal("dest"));
	}

	@Override
	public Properties getProperties()
	{
		return props;
	}

	/**
	 * Reads the saved settings back.
	 */
	@Override
	public void refresh()
	{
		Properties saved = store.load();
		if (saved != null)
		{
			props = saved;
		}
	}

	// Sink

	@Override
	public void putAttribute(long id, Object value)
	{
		listeners.setAttribute(id, value);
	}

	@Override
	public boolean addListener(Listener listener)
	{
		return listeners.addListener(listener);
	}

	@Override
	public boolean removeListener(Listener listener)
	{
		return listeners.removeListener(listener);
	}

	@Override
	public ItemList getListeners()
	{
		return listeners.getListeners();
	}

	@Override
	public void onEvent(Engine source, int type, int code, Object obj)
	{
		listeners.dispatch(this, source, type, code, obj);
	}

	/**
	 * Listeners hear of changes only while a session is attached (events go through its scheduler).
	 */
	private void notifyChange(int code)
	{
		if (session != null)
		{
			onEvent(session, 2, code, this);
		}
	}

	private static final String USER = StringUtil.literal("un");
	private static final String PASSWORD = StringUtil.literal("psw");
	private static final String TOKEN = StringUtil.literal("tok");
	private static final String TOKEN_EXPIRES = StringUtil.literal("tokExp");
	private static final String DEVICE = StringUtil.literal("dev");
	private static final String AGENT = StringUtil.literal("agent");
	private static final String POST_RATE = StringUtil.literal("postRt");
	private static final String SETTINGS = StringUtil.literal("g.settings");
	private static final String OFFLINE = StringUtil.literal("g.offline");
	private static final String PRIVACY = StringUtil.literal("g.privacy");

	private final ListenerSink listeners;
	private final Store store;
	private Properties props;
	private Session2 session;
	private String viewer;
	private String server;
	private String apiKey;
	private boolean secure;
	private boolean enabled;
	private boolean dirty;
}
