package com.garmin.android.obn.client.apps.briroto.view;

/**
 * Called once when the user lets go of a drag that changed the dial, with no value passed.
 */
public interface VoidCallback
{
   void onUserActionComplete();
}
