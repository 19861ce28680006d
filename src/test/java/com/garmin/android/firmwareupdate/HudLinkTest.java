package com.garmin.android.firmwareupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.garmin.android.bluetooth.connection.ConnectionManagerFactory;
import com.garmin.android.command.BrightnessCommand;
import com.garmin.android.command.Command;
import com.garmin.android.command.CommandResult;
import com.garmin.android.command.CommandResultHandler;
import com.garmin.android.command.DeviceConnection;
import com.garmin.android.command.DeviceEvent;
import com.garmin.android.command.DeviceHolder;
import com.garmin.android.command.DeviceListener;
import com.garmin.android.command.DeviceService;
import com.garmin.android.command.DownloadEsnCommand;
import com.garmin.android.command.EventStatus;
import com.garmin.android.command.GpsSignalCommand;
import com.garmin.android.command.DeviceInfo;
import com.garmin.android.command.ProductRequestCommand;
import com.garmin.android.command.ResponseParser;
import com.garmin.android.command.ServiceHolder;
import com.garmin.android.obn.client.service.hud.HudConnectionTest;
import com.garmin.android.obn.client.service.hud.commands.DistanceValue;
import com.garmin.android.obn.client.service.hud.commands.DurationValue;
import com.garmin.android.obn.client.service.hud.commands.EnabledFlag;
import com.garmin.android.obn.client.service.hud.commands.PlaybackModeValue;
import com.garmin.android.obn.client.service.hud.commands.ShortPairValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.hud.HudDevice;

/** The HUD link as the updater service and the firmware screen drive it, against the stand-in device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HudLinkTest {
    static final class Recorder implements DeviceListener, CommandResultHandler {
        final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
        final BlockingQueue<ResponseParser> replies = new LinkedBlockingQueue<ResponseParser>();

        public void onDeviceEvent(DeviceEvent event, EventStatus status) {
            if (event != DeviceEvent.FIRMWARE_UPDATE_STATUS_CHANGED || status != EventStatus.PROGRESS) {
                events.add(event + "/" + status);
            }
        }

        public void onDeviceFound(DeviceInfo info) {
        }

        public void onDeviceRemoved(DeviceInfo info) {
        }

        public void onCommandResult(Command command, CommandResult result, ResponseParser parser) {
            if (parser != null && result == CommandResult.COMMAND_SEND_OK) {
                replies.add(parser);
            }
        }

        String next() throws InterruptedException {
            return events.poll(10, TimeUnit.SECONDS);
        }
    }

    private final Recorder recorder = new Recorder();
    private DeviceService hud;
    private DeviceConnection link;
    private HudDevice device;

    @Before
    public void pairHud() throws Exception {
        // an 11-letter name makes the product reply 16 bytes long, a length byte the frame doubles
        device = HudConnectionTest.pairHud("HUD SYS 3.2", 1234);

        Application app = RuntimeEnvironment.getApplication();
        link = ConnectionManagerFactory.getInstance(app);
        DeviceInfo paired = (DeviceInfo) link.getPairedDevices().get(0);
        assertEquals("HUD 5521", paired.getName());
        link.setDeviceInfo(paired);
        hud = ServiceHolder.getService();
        hud.registerHandler(recorder);
    }

    @After
    public void stop() throws Exception {
        hud.stop();
        device.stop();
    }

    @Test
    public void connectsSendsFramesReadsVersionAndReportsLostLink() throws Exception {
        hud.start(link, recorder);
        assertEquals("DEVICE_CONNECTED/CLIENT_DEVICE_STORED", recorder.next());

        hud.sendCommand(new ProductRequestCommand());
        ProductRequestCommand product = (ProductRequestCommand) recorder.replies.poll(10, TimeUnit.SECONDS);
        assertNotNull("product reply of length 16 was dropped", product);
        assertEquals("HUD SYS 3.2", product.getProductName());
        assertEquals(12, product.getVersionMajor());
        assertEquals(34, product.getVersionMinor());
        hud.sendCommand(new DownloadEsnCommand());
        assertEquals("0A030201", ((DownloadEsnCommand) recorder.replies.poll(10, TimeUnit.SECONDS)).getEsn());

        hud.sendCommand(new BrightnessCommand(16));
        hud.sendCommand(new GpsSignalCommand());
        List<HudDevice.Frame> frames = device.awaitFrames(4, 10000);
        assertEquals("[15] 10 00", frames.get(2).toString());
        assertEquals("[5461] 07 00", frames.get(3).toString());

        device.stop();
        assertEquals("DEVICE_DISCONNECTED/LOST_CONNECTION", recorder.next());
    }

    @Test
    public void navigationFieldsReachTheHudAsItsDigitsAndMarks() throws Exception {
        hud.start(link, recorder);
        assertEquals("DEVICE_CONNECTED/CLIENT_DEVICE_STORED", recorder.next());
        hud.sendCommand(new DistanceValue("0.3 mi"));
        hud.sendCommand(new ShortPairValue((short) 57, (short) 50, true));
        hud.sendCommand(new PlaybackModeValue(true));
        hud.sendCommand(new EnabledFlag());
        hud.sendCommand(new DurationValue());

        List<HudDevice.Frame> frames = device.awaitFrames(5, 10000);
        // digits 0 . 3 with the unit (mi) after the highest digit
        assertEquals("[5461] 03 00 00 0A FF 03 05", frames.get(0).toString());
        // speed 57 with the limit 50 shown beside it while over the limit
        assertEquals("[5461] 06 00 05 07 FF 00 05 0A FF 00", frames.get(1).toString());
        assertEquals("[5462] 03 00 00 00 04 00 00 00", frames.get(2).toString());
        assertEquals("[5461] 07 01", frames.get(3).toString());
        assertEquals("[5462] 02 00 00 00 00 00 00 00", frames.get(4).toString());
    }

    @Test
    public void emulatorLinkSendsFramesToThePeerAtTheSetAddress() throws Exception {
        ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        DeviceInfo address = new DeviceInfo();
        address.setAddress("127.0.0.1:" + peer.getLocalPort());
        DeviceConnection emulator = DeviceHolder.getDevice();
        emulator.setDeviceInfo(address);
        hud.start(emulator, recorder);
        Socket accepted = peer.accept();
        assertEquals("DEVICE_CONNECTED/USER_REQUEST", recorder.next());

        hud.sendCommand(new EnabledFlag());
        byte[] frame = new byte[14];
        new DataInputStream(accepted.getInputStream()).readFully(frame);
        assertArrayEquals(new byte[] {16, 123, 8, 2, 0, 0, 0, 0x55, 0x15, 7, 1, 9, 16, 3}, frame);
        hud.stop();
        accepted.close();
        peer.close();
    }

    @Test
    public void firmwareUpdateSwitchesToLoaderAndTransfersTheImage() throws Exception {
        byte[] firmware = new byte[700];
        for (int i = 0; i < firmware.length; i++) {
            firmware[i] = (byte) (i % 251);
        }
        // an erased chunk is skipped on the wire and reads back as 0xFF
        java.util.Arrays.fill(firmware, 254, 508, (byte) 0xFF);
        File sys = new File(RuntimeEnvironment.getApplication().getFilesDir(), "SYS.bin");
        FileOutputStream out = new FileOutputStream(sys);
        out.write(firmware);
        out.close();

        hud.updateFirmware(link, recorder, sys.getPath(), null);
        assertEquals("FIRMWARE_UPDATE_STATUS_CHANGED/STARTED", recorder.next());
        assertEquals("FIRMWARE_UPDATE_STATUS_CHANGED/ENDED", recorder.next());
        assertEquals("GHUD BB2", device.productName());
        assertArrayEquals(firmware, device.image());
    }
}
