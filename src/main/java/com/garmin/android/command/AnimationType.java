/*
 * Lists the animations a PlayAnimationCommand can request; each one maps to a numeric code there.
 */
package com.garmin.android.command;

public enum AnimationType {
	STOP_PLAYING,
	BLINKING,
	CYCLING,
	CYCLING_ONLY,
	DEMO,
	CONNECTION,
	CONNECTED,
	DE_ME_TEST,
	BOOTING;
}
