/*
 * Hooks a DayNightHelper calls to deliver voice results and to restart its activity.
 */
package com.garmin.android.obn.client.app;

import android.os.Bundle;

public interface DayNightCallbacks {
    void onVoiceResult(String query);

    void prepareRestart();

    Bundle captureState();
}
