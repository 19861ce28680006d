/*
 * Stages of a HUD firmware update; ABORTING ends it without reconnecting.
 */
package com.garmin.android.obn.client.service.hud;

enum UpdateState {
   INIT,
   READY,
   RESET,
   UPDATING,
   CLOSING,
   ABORTING;
}
