/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package com.garmin.android.obn.client.apps.social;

public interface SocialListener {

}
