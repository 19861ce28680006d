/*
 * Callback that receives one time value in milliseconds.
 */
package com.garmin.android.obn.client.apps.briroto.view;

public interface LongCallback
{
   void onTime( long timeMillis );
}
