/*
 * Status holding session settings, loaded by initFrom from a platform, viewer id, host and API
 * key, and saved, cleared or reset as a whole.
 */
package com.briroto.android.core;

import com.briroto.android.api.Status;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.Platform;

public interface Preferences extends Status
{
	void initFrom(Platform platform, String viewerId, String host, String apiKey);

	Properties createRequest(Platform platform, String viewerId, String host);

	void attachSession(Session2 session);

	void save();

	void clear();

	void reset();

	boolean isReady();

	String getUserId();

	String getPath();

	String getHost();

	/**
	 * BatchRequest2 sends this as the X-BrirotoAgent header value when any batched item requires
	 * the agent.
	 */
	String getAgentName();

	boolean isSecure();

	String getToken();

	String getApiKey();

	String getViewer();

	String getDevice();

	long getCreatedTime();

	void setCreatedTime(long created);

	void setDestination(String destination);

	boolean isOnline();

	long getMotdTime();

	long getPostRatePeriod();

	void setMotdTime(long time, String context);

	long getConsoleLogLevel();

	void setMaxDuration(long maxTicketDuration);

	long getTimeout();

	long getMaxDuration();

	void setPostRatePeriod(int postRatePeriod);

	void notifyTicketsChanged(int flags);

	void setSecure(boolean secure);

	void setAgentName(String agent);

	void setMaxNameLength(int maxNameLength);

	void setDebug(boolean debug);

	boolean isDebug();

	void setSettings(Properties settings);

	void setSecret(String secret);

	Properties getSettings();

	boolean hasKey(String key);

	void setCredentials(String user, String password);

	Properties getCallback();

	void setToken(String token, long expires);

	void setEnabled(boolean enable);

	boolean isEnabled();
}
