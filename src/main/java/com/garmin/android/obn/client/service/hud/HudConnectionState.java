package com.garmin.android.obn.client.service.hud;

/**
 * HUD connection status
 */
public enum HudConnectionState {
    /** Connected to a HUD device */
    CONNECTED,
    /** Establishing a connection */
    CONNECTING,
    /** Scanning for a HUD device */
    SCANNING,
    /** In the process of disconnecting */
    DISCONNECTING,
    /** Disconnected */
    DISCONNECTED,
    /** Recovering the connection */
    RECOVERY
}
