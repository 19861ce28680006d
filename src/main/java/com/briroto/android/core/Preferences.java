package com.briroto.android.core;

import com.briroto.android.api.Status;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.Platform;

public interface Preferences extends Status
{
	void attachSession(Session2 session);

	void clear();

	void reset();

	boolean isReady();

	String getUserId();

	String getPath();

	String getHost();

	String getAgentName();

	boolean isSecure();

	String getToken();

	long getSequence();

	long getInterval();

	void setTimestampFor(long time, String update);

	long getLastModified();

	void setTimeout(long defaultTimeout);

	long getTimeout();

	void setRetryCount(int pollTries);

	void setMaxRetries(int retries);

	void setSecure(boolean secure);

	void setAgentName(String agent);

	void setBatchSize(int requestBatchSize);

	void setDebug(boolean debug);

	boolean isDebug();

	void setDelegate(Properties delegate);

	void setSecret(String secret);

	Properties getDelegate();

	boolean hasKey(String key);

	void putString(String k, String v);

	/**
	 * createRequest returns the Properties it builds. createRequestWithBody also takes a body and
	 * returns nothing.
	 */
	Properties createRequest(Platform verb, String path, String name);

	void createRequestWithBody(Platform verb, String path, String name, String body);

	Properties getCallback();

	void putLong(String k, long v);

	void setEnabled(boolean enable);

	boolean isEnabled();
}
