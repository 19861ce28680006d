package com.briroto.android.core;

import com.briroto.android.common.Measure;
import com.briroto.android.common.Properties;

public interface Session2 extends SessionContext
{
	/**
	 * On PendingSend's token path this object is cast to BatchListener, so it must implement that
	 * too.
	 */
	RequestConfig getRequestConfig();

	Dispatcher2 getDispatcher();

	RouteList getRoutes();

	ChainedAuthorizer getSharing();

	UserService getRequests();

	Clock getClock();

	Timer2 getSchedule();

	Account getAccount();

	SessionController getProfile();

	Properties getStore();

	Preferences getPrefs();

	String getId();

	boolean isReady();

	void stop();

	void clearState();

	boolean isOnline();

	boolean isAuthed();

	void addMeasure(Measure listener);
}
