package com.garmin.android.obn.client.garminonline.subscription.sensis;

/**
 * Thrown by AuthenticationTask when authentication is tried while a Wi-Fi or WiMAX connection is
 * active.
 */
@SuppressWarnings("serial")
public final class SubscriptionException extends Exception {

	public SubscriptionException() {
		super("Wi-Fi active");
	}
}
