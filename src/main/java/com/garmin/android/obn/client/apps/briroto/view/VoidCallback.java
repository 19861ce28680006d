package com.garmin.android.obn.client.apps.briroto.view;

/**
 * Called once per tick, with no value passed.
 */
public interface VoidCallback
{
   void onTick();
}
