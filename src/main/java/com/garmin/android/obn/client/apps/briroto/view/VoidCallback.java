package com.garmin.android.obn.client.apps.briroto.view;

/**
 * Called once when the user lets go of the dial after a drag, with no value passed.
 */
public interface VoidCallback
{
   void onUserActionComplete();
}
