/*
 * Callback that receives a single int value.
 */
package com.garmin.android.obn.client.apps.briroto.view;

public interface IntCallback
{
   void onValue( int value );
}
