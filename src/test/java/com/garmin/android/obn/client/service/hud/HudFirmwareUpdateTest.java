package com.garmin.android.obn.client.service.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.garmin.android.bluetooth.connection.ConnectionManagerFactory;
import com.garmin.android.command.DeviceConnection;
import com.garmin.android.command.DeviceInfo;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.apps.Online;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.UUID;

import stubs.hud.FirmwareHost;
import stubs.hud.HudDevice;
import stubs.online.OnlineServer;

/** The firmware update screen: the HUD's version, the online check, the download and the transfer. */
@RunWith(RobolectricTestRunner.class)
public class HudFirmwareUpdateTest {
    @Rule
    public final Online online = new Online();

    private volatile HudDevice device;
    private final List<HudDevice> devices = new CopyOnWriteArrayList<HudDevice>();
    private FirmwareHost host;
    private final byte[] image = new byte[600];

    {
        Arrays.fill(image, (byte) 0x5A);
    }

    @After
    public void tearDown() throws Exception {
        HudConnectionTest.unpair(device);
        host.stop();
    }

    /**
     * The HUD takes a new connection once the app has closed the first (Robolectric gives one
     * socket per device, so the closed one is replaced by a fresh socket with the HUD behind it).
     */
    private void acceptReconnect(final BluetoothDevice hud, final BluetoothSocket first) {
        Thread t = new Thread(() -> {
            try {
                for (BluetoothSocket link = first; ; ) {
                    while (!link.isConnected()) {
                        Thread.sleep(5);
                    }
                    while (link.isConnected()) {
                        Thread.sleep(5);
                    }
                    Field socket = ShadowBluetoothDevice.class.getDeclaredField("bluetoothSocket");
                    socket.setAccessible(true);
                    socket.set(null, null);
                    link = hud.createRfcommSocketToServiceRecord(UUID.randomUUID());
                    device.stop();
                    device = new HudDevice(link, "HUD SYS 3.5", 1628, 305, 7).start();
                    devices.add(device);
                }
            } catch (Exception e) {
                // the test has ended
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /** Opens the screen, confirms each prompt, returns the text of the last one. */
    private String runUpdate(String md5) throws Exception {
        Field server = Online.class.getDeclaredField("server");
        server.setAccessible(true);
        ((OnlineServer) server.get(online)).publishFirmware("006-B1628-00", "3.10", host.url(), md5);
        HudFirmwareUpdateActivity screen = Robolectric.buildActivity(HudFirmwareUpdateActivity.class).setup().get();
        AlertDialog answered = null;
        String last = null;
        for (int i = 0; i < 300 && last == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            if (dialog != null && dialog != answered && dialog.isShowing()) {
                answered = dialog;
                String text = shadowOf(dialog).getMessage().toString();
                // the prompts ask (two buttons) until the screen tells the outcome (one)
                if (dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() != 0) {
                    last = text;
                }
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        return last;
    }

    @Before
    public void setUp() throws Exception {
        host = new FirmwareHost(image, new byte[] {1, 2, 3});
        device = HudConnectionTest.pairHud("HUD SYS 3.5", 305);
        // the HUD the app last connected to
        DeviceConnection link = ConnectionManagerFactory.getInstance(RuntimeEnvironment.getApplication());
        link.setDeviceInfo((DeviceInfo) link.getPairedDevices().get(0));
        BluetoothDevice hud = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        acceptReconnect(hud, hud.createRfcommSocketToServiceRecord(UUID.randomUUID()));
    }

    @Test
    public void refusesACorruptDownloadThenTransfersTheOfferedRelease() throws Exception {
        assertEquals(RuntimeEnvironment.getApplication().getString(StringIds.hud_update_retry_message),
                runUpdate("0123456789ABCDEF0123456789ABCDEF"));
        assertFalse(devices.stream().anyMatch(d -> d.image().length > 0));

        assertEquals(String.format(RuntimeEnvironment.getApplication().getString(
                StringIds.hud_update_success_message), "3.10"), runUpdate(host.md5()));
        assertTrue(devices.stream().anyMatch(d -> Arrays.equals(image, d.image())));
    }
}
