package com.garmin.android.obn.client.settings2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.service.hud.HudConnectionManager;
import com.garmin.android.obn.client.service.hud.HudConnectionState;
import com.garmin.android.obn.client.service.hud.HudConnectionTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.hud.HudDevice;

/** The HUD settings screen against the connected stand-in HUD. */
@RunWith(RobolectricTestRunner.class)
public class HudSettingsScreenTest {
    private HudDevice device;

    @After
    public void tearDown() throws Exception {
        HudConnectionTest.unpair(device);
    }

    @Test
    public void showsTheConnectedHudAndAppliesItsSettings() throws Exception {
        device = HudConnectionTest.pairHud("HUD 3.5", 305);
        final HudConnectionManager manager = GarminMobileApplication.getHudManager();
        manager.initialize(RuntimeEnvironment.getApplication());
        assertTrue(HudConnectionTest.await(() -> manager.getConnectionState() == HudConnectionState.CONNECTED));
        assertTrue(HudConnectionTest.await(() -> android.preference.PreferenceManager.getDefaultSharedPreferences(
                RuntimeEnvironment.getApplication()).contains("HUD_VERSION_CODE")));

        HUDSettingsActivity screen = Robolectric.buildActivity(HUDSettingsActivity.class).setup().get();
        assertTrue(screen.statusText.getText().toString(),
                screen.statusText.getText().toString().endsWith("Hud 00:11:22:33:44:55"));
        assertTrue(screen.versionText.getText().toString().endsWith(" 3.05"));
        assertTrue(screen.firmwareButton.isEnabled());

        // manual brightness at 70 reaches the HUD
        int seen = device.frames().size();
        screen.autoBrightnessCheckBox.setChecked(false);
        screen.brightnessSeekBar.setProgress(70);
        assertTrue(HudConnectionTest.await(() -> device.frames().stream().skip(seen)
                .anyMatch(frame -> "[15] 46 00".equals(frame.toString()))));

        // switching the HUD off closes the link
        screen.deviceEnabledCheckBox.setChecked(false);
        assertTrue(HudConnectionTest.await(() -> manager.getConnectionState() == HudConnectionState.DISCONNECTED));
        assertTrue(screen.statusText.getText().toString().endsWith(screen.getString(
                com.garmin.android.obn.client.StringIds.hud_status_disabled)));
    }
}
