/*
 * Engine with a label, the platform, and the place, contact, invite, diagnostics and notification
 * services.
 */
package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.hal.Platform;

public interface SessionContext extends Engine
{
	String getLabel();

	void setLabel(String label);




	Platform getPlatform();

	PlaceList getPlaces();

	ContactList getContacts();

	InviteList getInvites();

	Messenger getDiagnostics();

	/**
	 * PendingSend casts the result to InternalNotificationCenter to reach its worker.
	 */
	NotificationCenter getNotificationCenter();


}
