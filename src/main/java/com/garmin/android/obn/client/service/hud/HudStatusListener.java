/*
 * Single-method callback interface through which implementers receive a HudConnectionState value.
 */
package com.garmin.android.obn.client.service.hud;

public interface HudStatusListener {
    void onStatusChanged(HudConnectionState state);
}
