package com.garmin.android.obn.client.service.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.preference.PreferenceManager;

import com.garmin.android.bluetooth.connection.ConnectionManagerFactory;
import com.garmin.android.command.DeviceHolder;
import com.garmin.android.command.ServiceHolder;
import com.garmin.android.obn.client.GarminMobileApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.hud.HudDevice;

/** Connecting to the paired HUD from the app's HUD manager, against the stand-in device. */
@RunWith(RobolectricTestRunner.class)
public class HudConnectionTest {
    /** The HUD stand-in paired as "HUD 5521" and answering on the link; the HUD setting is on. */
    public static HudDevice pairHud(String name, int version) throws Exception {
        for (Class<?> holder : new Class<?>[] {ServiceHolder.class, ConnectionManagerFactory.class, DeviceHolder.class}) {
            for (Field f : holder.getDeclaredFields()) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice hud = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(hud).setName("HUD 5521");
        shadowOf(hud).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(hud));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("HUD_SETTINGS_DEVICE_ENABLED", true).commit();
        return new HudDevice(hud.createRfcommSocketToServiceRecord(UUID.randomUUID()), name, 1628, version, 0x0A030201)
                .start();
    }

    /** Ends the HUD link the test opened, so no thread of it reaches the next test. */
    public static void unpair(HudDevice device) throws Exception {
        try {
            ServiceHolder.getService().stop();
        } catch (Exception e) {
            // not started
        }
        device.stop();
        Thread.sleep(1500);
    }

    public static boolean await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return done.call();
    }

    private HudDevice device;

    @Before
    public void setUp() throws Exception {
        device = pairHud("HUD 3.5", 305);
    }

    @After
    public void tearDown() throws Exception {
        unpair(device);
    }

    @Test
    public void connectsToThePairedHudReportsItsStatesAndTheLostLink() throws Exception {
        final HudConnectionManager manager = GarminMobileApplication.getHudManager();
        final List<HudConnectionState> states = new CopyOnWriteArrayList<HudConnectionState>();
        manager.addListener(states::add);
        manager.initialize(RuntimeEnvironment.getApplication());

        assertTrue(await(() -> states.contains(HudConnectionState.CONNECTED)));
        assertEquals(HudConnectionState.CONNECTING, states.get(0));
        assertEquals("00:11:22:33:44:55", manager.getDeviceAddress());
        // the updater asks the connected HUD for its version and keeps it
        assertTrue(await(() -> "3.05".equals(PreferenceManager.getDefaultSharedPreferences(
                RuntimeEnvironment.getApplication()).getString("HUD_VERSION_CODE", null))));

        device.stop();
        assertTrue(await(() -> manager.getConnectionState() == HudConnectionState.DISCONNECTED));
    }
}
