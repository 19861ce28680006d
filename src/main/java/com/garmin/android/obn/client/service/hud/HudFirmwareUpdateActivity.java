/*
 * Runs a HUD firmware update screen. After the intro dialog and a device connection,
 * requestDeviceInfo() is called repeatedly to fetch the ESN, then the version, and then
 * checkForFirmware() chooses a local image, a cached SyncResponse or an online check. Download,
 * unzip and flash follow. Device callbacks and UI text go through the static Handler as Messages
 * tagged in arg1, which HudFirmwareMessageHandler receives. The static hudManager, handler and
 * firmwareInfo are shared across instances. Each way out goes through exitWithState(), which
 * restarts the HUD connection unless the state is ABORTING.
 */
package com.garmin.android.obn.client.service.hud;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;
import android.widget.ProgressBar;

import com.garmin.android.command.Command;
import com.garmin.android.command.CommandResult;
import com.garmin.android.command.CommandResultHandler;
import com.garmin.android.command.DeviceEvent;
import com.garmin.android.command.DeviceListener;
import com.garmin.android.command.DeviceService;
import com.garmin.android.command.DownloadEsnCommand;
import com.garmin.android.command.EventStatus;
import com.garmin.android.command.DeviceInfo;
import com.garmin.android.command.ProductRequestCommand;
import com.garmin.android.command.ResponseParser;
import com.garmin.android.bluetooth.connection.ConnectionManagerFactory;
import com.garmin.android.firmwareupdate.FirmwareUpdateCommand;
import com.garmin.android.obn.client.ArrayRes;
import com.garmin.android.obn.client.GarminActivity;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.util.io.IoUtils;
import com.garmin.mapdata.SyncResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class HudFirmwareUpdateActivity extends GarminActivity implements CommandResultHandler, DeviceListener,
        UpdateListener {
    /**
     * Caches the last update offer so checkForFirmware() can skip the online check and the success
     * dialog can show the version; exitWithState() clears it.
     */
    public static SyncResponse firmwareInfo;
    static final String TAG = HudFirmwareUpdateActivity.class.getSimpleName();
    static DeviceService hudManager = null;
    /**
     * Created in onCreate(); the static show and notify helpers post through it, so calling them
     * earlier fails.
     */
    static Handler handler = null;
    SharedPreferences prefs;
    private ProgressBar progressBar;
    ProductRequestCommand versionInfo;
    UpdateState state = UpdateState.INIT;
    /**
     * Holds the ESN as a decimal string once the device has returned it; until then
     * requestDeviceInfo() asks for it.
     */
    String esn = "";
    /**
     * Set by exitWithState() so onDestroy() does not run the exit path a second time.
     */
    private boolean exited = false;

    /**
     * When the local firmware preference is off and nothing is cached, versionInfo must already be
     * set, since its major and minor numbers are sent to the check task with the ESN.
     */
    void checkForFirmware() {
        showStatus(getString(StringIds.hud_status_check));
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefs.getBoolean("hud_local_firmware_update", false)) {
            new AlertDialog.Builder(this).setCancelable(false)
                    .setTitle("Select the firmware version. Use only with V3 HUDs !!!!")
                    .setSingleChoiceItems(ArrayRes.hud_local_firmware_versions, 0, null)
                    .setNegativeButton(getString(StringIds.button_cancel), new CloseDialogListener(this))
                    .setPositiveButton(StringIds.button_ok, new FirmwareChoiceListener(this)).create().show();
        } else if (firmwareInfo != null) {
            startFirmwareDownload(firmwareInfo);
        } else {
            new HudUpdateCheckTask(this, String.valueOf(versionInfo.getVersionMajor()),
                    String.valueOf(versionInfo.getVersionMinor()), esn).execute();
        }
    }

    /**
     * Any old copy is deleted before the resource is copied. openFileOutput writes to the same
     * files directory that getFirmwarePath() resolves. A failure is only printed, so the file may
     * be missing or partly written.
     */
    void copyRawResource(int resourceId, String fileName) {
        File file = new File(getFirmwarePath(fileName));
        InputStream inputStream = getApplicationContext().getResources().openRawResource(resourceId);
        FileOutputStream outputStream = null;
        if (file.exists()) {
            file.delete();
        }
        try {
            outputStream = getApplicationContext().openFileOutput(fileName, 0);
            IoUtils.copy(inputStream, outputStream);
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        } finally {
            if (outputStream != null) {
                IoUtils.closeQuietly(outputStream);
            }
            if (inputStream != null) {
                IoUtils.closeQuietly(inputStream);
            }
        }
    }

    /**
     * Only two cases act: a connection in INIT starts the device info requests, and the firmware
     * update status drives the result dialogs and progress; the rest only log.
     */
    void handleDeviceEvent(DeviceEvent deviceEvent, EventStatus eventStatus) {
        switch (deviceEvent) {
            case DEVICE_SEARCH_STATUS_CHANGED:
                switch (eventStatus) {
                    case ENDED: {
                        Log.i(TAG, "Search ended!");
                        break;
                    }
                    case STARTED: {
                        Log.i(TAG, "Search started!");
                        break;
                    }
                    default: {
                        Log.i(TAG, "Search status: " + eventStatus.toString());
                        break;
                    }
                }
                break;
            case DEVICE_CONNECTED:
                if (state == UpdateState.INIT) {
                    requestDeviceInfo();
                    Message message = new Message();
                    // Sent four seconds after the connection, tagged 10 in arg1, while the ESN and
                    // version requests are in flight.
                    message.arg1 = 10;
                    handler.sendMessageDelayed(message, 4000L);
                    break;
                }
                if (state == UpdateState.UPDATING) {
                    Log.i(TAG, "Fw update: Connected");
                    Log.i(TAG, "Status: " + state);
                }
                break;
            case DEVICE_DISCONNECTED: {
                Log.i(TAG, "Device disconnected: " + eventStatus.toString());
                break;
            }
            case DEVICE_STATUS_CHANGED: {
                Log.i(TAG, "Device status changed: " + eventStatus.toString());
                break;
            }
            case DEVICE_DATA_AVAILABLE:
                break;
            case DEVICE_RECONNECTED: {
                Log.i(TAG, "HUD connected!");
                break;
            }
            case FIRMWARE_UPDATE_STATUS_CHANGED:
                switch (eventStatus) {
                    case ENDED: {
                        Log.i(TAG, "Fw update: OK");
                        showUpdateResult(true);
                        break;
                    }
                    case STARTED: {
                        Log.i(TAG, "Fw update: Started");
                        break;
                    }
                    case FAILED: {
                        Log.i(TAG, "Fw update: ERROR!");
                        showUpdateResult(false);
                        break;
                    }
                    case PROGRESS: {
                        // The float progress is cut to an int before being queued with tag 9, e.g.
                        // 42.7 becomes 42.
                        float progress = hudManager.getProgress();
                        Message message = new Message();
                        message.arg1 = 9;
                        message.obj = (int) progress;
                        handler.sendMessage(message);
                        break;
                    }
                    default:
                        break;
                }
                break;
            default: {
                Log.i(TAG, "Fw update: " + eventStatus.toString());
                break;
            }
        }
    }

    /**
     * Queues tag 4; requires onCreate() to have created the handler.
     */
    static void notifyFirmwareReady() {
        Message message = new Message();
        message.arg1 = 4;
        handler.sendMessage(message);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(LayoutIds.hud_firmware_update);
        // A caller sees a cancelled result unless code that runs later sets another result.
        setResult(RESULT_CANCELED);

        progressBar = (ProgressBar) findViewById(ViewIds.hud_update_progress);

        // Must come before showStatus() below, which posts through this handler.
        handler = new Handler(new HudFirmwareMessageHandler(this));

        showStatus(getString(StringIds.hud_status_start));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(StringIds.hud_update_intro_message));
        builder.setPositiveButton(getString(StringIds.button_ok), new RestartListener(this));
        builder.setNegativeButton(getString(StringIds.button_cancel), new AbortUpdateListener(this));
        builder.setCancelable(false);
        // Nothing else happens until the user answers; the dialog cannot be cancelled, so one of
        // its two buttons must be chosen.
        showDialogSafely(builder.create());
    }

    @Override
    protected void onStop() {
        Log.i(TAG, "On stop called with fw update status: " + state);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "On Destroy called");
        super.onDestroy();
        // new Message().what is 0, and every message here sets only arg1, so this removes all
        // pending messages this class has queued.
        handler.removeMessages(new Message().what);
        // Covers destruction without an explicit exit: the state becomes INIT and the connection
        // is restarted. An ABORTING state skips this.
        if (!exited && state != UpdateState.ABORTING) {
            state = UpdateState.INIT;
            exitWithState(state);
        }
    }

    /**
     * ABORTING leaves the HUD manager open and does not restart the connection; every other state
     * stops the manager and reconnects without clearing the stored device.
     */
    void exitWithState(UpdateState updateState) {
        exited = true;
        firmwareInfo = null;
        state = updateState;
        if (updateState != UpdateState.ABORTING) {
            closeHudManager();
            Log.i(TAG, "Finish the activity and start a new connection");
            GarminMobileApplication.getHudManager().restartConnection(false);
        }
        Log.i(TAG, "Finish the current activity");
        finish();
    }

    private static void closeHudManager() {
        try {
            if (hudManager != null) {
                Log.i(TAG, "Closing Hud manager");
                hudManager.stop();
            }
        } catch (Exception exception) {
            Log.e(TAG, "Unable to close HUD manager");
            exception.printStackTrace();
        }
    }

    /**
     * Each call takes one step: ask for the ESN, then the product info, then queue tag 7 once both
     * are known. onCommandResult() calls it again after each reply, so the steps run one after
     * another. Nothing is sent while the manager is missing or not connected.
     */
    final boolean requestDeviceInfo() {
        if (hudManager == null || !hudManager.isConnected()) {
            Log.i(TAG, "Hud manager is not ready!");
        } else if (esn == "") {
            hudManager.sendCommand(new DownloadEsnCommand());
            Log.i(TAG, "Requesting for ESN...");
        } else if (versionInfo == null) {
            hudManager.sendCommand(new ProductRequestCommand());
            Log.i(TAG, "Requesting the version info");
        } else {
            Message message = new Message();
            message.arg1 = 7;
            handler.sendMessage(message);
        }
        return false;
    }

    /**
     * A null response shows the device error dialog. Otherwise the first item's path and checksum
     * are handed to the downloader, which writes firmwareUpdate.zip into the app files directory.
     */
    void startFirmwareDownload(SyncResponse response) {
        if (response == null) {
            onDeviceError();
            return;
        }

        showStatus(getString(StringIds.hud_status_download));
        try {
            showTitle(getString(StringIds.hud_title_download));
            new HudFirmwareDownloader(this, response.getFirstItem().getPath(),
                    response.getFirstItem().getChecksum(), getFirmwarePath("firmwareUpdate.zip")).execute("");
        } catch (Exception exception) {
            exception.printStackTrace();
            onDeviceError();
        }
    }

    /**
     * Unzipping runs in FirmwareUnzipTask, which fills the SYS.bin and secbbsys.bin paths that
     * startFirmwareUpdate() reads.
     */
    public final void startFirmwareCheck() {
        showTitle(getString(StringIds.hud_title_check));
        new FirmwareUnzipTask(this).execute();
    }

    /**
     * The manager is stopped and the state set to UPDATING first, so events that follow are
     * handled as update events. After a one-second pause, the update is given the factory
     * connection, this activity as result handler and the two unzipped images. A failure to start
     * shows the failure dialog.
     */
    protected final void startFirmwareUpdate() {
        showStatus(getString(StringIds.hud_status_update));
        closeHudManager();
        state = UpdateState.UPDATING;

        try {
            Thread.sleep(1000L);
            hudManager.updateFirmware(ConnectionManagerFactory.getInstance(this), this, getFirmwarePath("SYS.bin"),
                    getFirmwarePath("secbbsys.bin"));
        } catch (Exception e) {
            Log.e(TAG, "Failed to start FW Update!");
            Log.e(TAG, "Err: [" + e.toString() + "] - " + e.getMessage());
            showUpdateResult(false);
        }
    }

    /**
     * Runs on the calling thread and only queues the event and its status as a two-element list
     * with tag 2, so UI work happens on the handler's thread.
     */
    @Override
    public final void onDeviceEvent(DeviceEvent deviceevent, EventStatus statusmessage) {
        Message message = new Message();
        message.arg1 = 2;
        java.util.List list = new ArrayList<>();
        list.add(deviceevent);
        list.add(statusmessage);
        message.obj = list;
        handler.sendMessage(message);
    }

    /**
     * Results of a firmware update command are only shown as an error title. ESN and product
     * replies are stored and then advance requestDeviceInfo(); a product reply without a name
     * stops the sequence.
     */
    @Override
    public final void onCommandResult(Command command, CommandResult commandresult, ResponseParser order) {
        Log.d(TAG, "Command: " + command.toString());

        if (FirmwareUpdateCommand.class.isInstance(command)) {
            showTitle("ERROR: Unexpected cmd status: [" + command.toString() + "] - " + commandresult.toString());
        } else if (order != null) {
            if (DownloadEsnCommand.class.isInstance(order)) {
                DownloadEsnCommand esnCommand = (DownloadEsnCommand) order;

                if (esnCommand.getEsn() != null) {
                    // The ESN arrives as hex and is kept in decimal, e.g. "1A" becomes "26"; a
                    // fixed fallback value is used when the device returns none.
                    esn = Long.valueOf(esnCommand.getEsn(), 16).toString();
                } else {
                    esn = "3866902833";
                }
                requestDeviceInfo();
            } else if (ProductRequestCommand.class.isInstance(order)) {
                versionInfo = (ProductRequestCommand) order;
                if (versionInfo.hasProductName()) {
                    Log.d(TAG, "Product description: " + versionInfo.getProductName());
                    Log.d(TAG, "Product id: " + versionInfo.getProductNumber());
                    Log.d(TAG, "Software version: " + versionInfo.getSoftwareVersion());
                    Log.d(TAG, "Unique id: " + versionInfo.getId());
                    Log.d(TAG, "Version hi: " + versionInfo.getVersionMajor());
                    Log.d(TAG, "Version low: " + versionInfo.getVersionMinor());
                    requestDeviceInfo();
                }
            }
        }
    }

    @Override
    public final void onDeviceFound(DeviceInfo deviceInfo) {

    }

    @Override
    public final void onDeviceRemoved(DeviceInfo deviceInfo) {

    }

    /**
     * Either result sets RESET and stops the manager before the dialog. The success text includes
     * the cached version when one is known.
     */
    private void showUpdateResult(boolean success) {
        state = UpdateState.RESET;
        closeHudManager();

        if (success) {
            String message;
            if (firmwareInfo != null)
                message = String.format(getString(StringIds.hud_update_success_message),
                        "" + firmwareInfo.getFirstItem().getVersion());
            else
                message = this.getString(StringIds.hud_update_success_message);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setPositiveButton(getString(StringIds.button_ok), new ErrorDismissListener(this));
            builder.setCancelable(false);
            showDialogSafely(builder.create());
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(StringIds.hud_update_failure_message));
            builder.setPositiveButton(getString(StringIds.button_ok), new ExitDismissListener(this));
            builder.setCancelable(false);
            showDialogSafely(builder.create());
        }
    }

    /**
     * Queues the text with tag 0 and status text with tag 1; both need the handler from
     * onCreate().
     */
    static void showTitle(String s) {
        Message message = new Message();
        message.arg1 = 0;
        message.obj = s;
        handler.sendMessage(message);
    }

    static void showStatus(String s) {
        Message message = new Message();
        message.arg1 = 1;
        message.obj = s;
        handler.sendMessage(message);
    }

    /**
     * Does nothing until onCreate() has found the progress bar.
     */
    public final void updateProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    /**
     * Each file entry goes to one of two fixed names by its lowercased name, e.g. "BBsys.bin" to
     * secbbsys.bin and "main.bin" to SYS.bin. A later entry with the same target replaces an
     * earlier one. Bytes are copied one at a time. Exceptions are logged and not thrown, so
     * callers cannot tell a failed unzip apart.
     */
    public final void unzipFirmware(String filename) {
        ZipInputStream zipInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(getFirmwarePath(filename));
            zipInputStream = new ZipInputStream(fileInputStream);

            ZipEntry zipEntry = null;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                Log.v(TAG, "Unzipping " + zipEntry.getName());

                // Directory entries are created under the files directory with their archive name
                // and produce no output file.
                if (zipEntry.isDirectory()) {
                    File file = new File(getFirmwarePath("") + zipEntry.getName());
                    if (!file.isDirectory()) {
                        file.mkdirs();
                    }
                    continue;
                }
                String fileToget = zipEntry.getName().toLowerCase().contains("bb") ? "secbbsys.bin" : "SYS.bin";
                fileOutputStream = new FileOutputStream(getFirmwarePath(fileToget));

                int i;
                for (i = zipInputStream.read(); i != -1; i = zipInputStream.read()) {
                    fileOutputStream.write(i);
                }

                // The output is closed and nulled per entry, so the finally block only closes a
                // stream left open by an exception.
                zipInputStream.closeEntry();
                fileOutputStream.close();
                fileOutputStream = null;
            }

            zipInputStream.close();
        } catch (Exception exception) {
            Log.e(TAG, "Exception occured at firmware unzip", exception);
        } finally {
            if (fileOutputStream != null) {
                IoUtils.closeQuietly(fileOutputStream);
            }
            if (zipInputStream != null) {
                IoUtils.closeQuietly(zipInputStream);
            }
        }
    }

    /**
     * Every firmware file lives directly in the app's private files directory, e.g. "SYS.bin"
     * becomes that directory's absolute path followed by "/SYS.bin".
     */
    final String getFirmwarePath(String fileName) {
        return getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + fileName;
    }

    /**
     * Back exits with the current state, so during ABORTING the connection is not restarted.
     */
    @Override
    public void onBackPressed() {
        exitWithState(state);
    }

    @Override
    public final void onFirmwareAvailable(SyncResponse syncResponse) {
        // Cached before the dialog so the confirm path and the later success message can use the
        // offered version.
        firmwareInfo = syncResponse;
        String message = String.format(getString(StringIds.hud_update_available_message),
                "" + syncResponse.getFirstItem().getVersion());

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(getString(StringIds.button_update),
                new FirmwareConfirmListener(this, syncResponse));
        builder.setNegativeButton(getString(StringIds.button_cancel), new CloseUpdateListener(this));
        builder.setCancelable(false);
        showDialogSafely(builder.create());
    }

    @Override
    public final void onUpdateUnavailable() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(StringIds.hud_update_unavailable_message));
        builder.setPositiveButton(getString(StringIds.button_ok), new CloseClickListener(this));
        builder.setCancelable(false);
        showDialogSafely(builder.create());
    }

    @Override
    public final void onDeviceError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(StringIds.hud_update_error_message));
        builder.setPositiveButton(getString(StringIds.button_ok), new OkDismissListener(this));
        builder.setCancelable(false);
        showDialogSafely(builder.create());
    }

    public final void showRetryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(StringIds.hud_update_retry_message));
        builder.setPositiveButton(getString(StringIds.button_ok), new CancelDismissListener(this));
        builder.setCancelable(false);
        showDialogSafely(builder.create());
    }

    /**
     * show() can throw once the activity is gone; the exception is logged and the dialog is
     * dropped.
     */
    private static void showDialogSafely(AlertDialog alertDialog) {
        try {
            alertDialog.show();
        } catch (Exception exception) {
            Log.i(TAG, "Exception handled: " + exception);
            Log.i(TAG, "Activity has been already destroyed");
        }
    }
}
