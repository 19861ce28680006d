/*
 * Engine-level session giving access to its request config, dispatcher, clock, timer, preferences
 * and other services, plus location and connectivity calls.
 */
package com.briroto.android.core;

import com.briroto.android.common.Measure;
import com.briroto.android.common.Properties;

public interface Session2 extends SessionContext
{
	/**
	 * BatchRequest2 reads the base URL, token and pending flags from this; PendingSend reads its
	 * state and token.
	 */
	RequestConfig getRequestConfig();

	TicketProtocol getDispatcher();

	RouteList getRoutes();

	ChainedAuthorizer getAuthorizer();

	UserService getUserService();

	/**
	 * BatchRequest2 pushes the server time from batch responses into this clock.
	 */
	Clock getClock();

	Timer getTimer();

	Account getAccount();

	SessionController getSessionController();

	Properties getProperties();

	Preferences getPreferences();



	void stop();




	void updateLocation(Measure location);

	int getResponseCount();

	int getMode();

	boolean isVerbose();

	boolean isTraced();

	boolean isQuiet();

	boolean updateConnectivity();

	boolean canSend();

	void refreshState();

	String getHost();

	String getViewerId();

	boolean isBlackberry();

	void handleRemoteNotification(String packet);

	String getMotdUrl();

	long getHistoryWindow();

	void clearLocation();

}
