package com.garmin.android.obn.client.service.nav;

import android.os.Binder;

/**
 * Basic IBinder implementation used to provide thin client reference to the nav service.
 */
public final class NavBinder extends Binder {

	/** The concrete nav service instance */
	final NavService service;

	/**
	 * Constructs an IBinder definition for the provided navigation service implementation.
	 * 
	 * @param service
	 *            The nav service handed out to bound clients
	 */
	public NavBinder(NavService service) {
		this.service = service;
	}

	/** @return the "server" reference within the "client" context */
	public final NavService getService() {
		// The same object is returned to every caller, so this only works for clients bound within
		// the service's own process.
		return service;
	}

}
