/*
 * Supplies an elapsed time as a long when asked.
 */
package com.garmin.android.obn.client.apps.briroto.view;

public interface ElapsedTimeSource
{
   long getElapsedTime();
}
