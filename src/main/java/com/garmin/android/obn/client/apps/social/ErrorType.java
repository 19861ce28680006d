/*
 * Error and warning kinds, passed between fragments by ordinal, so their order matters.
 */
package com.garmin.android.obn.client.apps.social;

public enum ErrorType
{
	LOCATION, AUTH, NETWORK, FACEBOOK_DATA_WARN, FOURSQUARE_DATA_WARN
}
