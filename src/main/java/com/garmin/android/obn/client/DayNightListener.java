package com.garmin.android.obn.client;

/**
 * Told by the DayNightManager when the app-wide day/night mode (and with it the theme) or the
 * subscription state changes.
 */
public interface DayNightListener {
    /**
     * Called on the thread that made the change; listeners that touch views post to the UI thread.
     */
    void onDayNightChanged();
}
