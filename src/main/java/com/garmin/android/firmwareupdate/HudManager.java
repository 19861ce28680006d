/*
 * Runs a device session in one of two modes: command mode started by start(), or firmware update
 * mode started by updateFirmware(), which lasts exactly while firmwareCommand is non-null. Both
 * modes create a MsgScheduler thread that writes queued commands to the DeviceConnection. Device
 * events come back through onDeviceEvent and command outcomes through onCommandResult, and both
 * are translated or forwarded to the DeviceListener; ordinary results go to the handler set by
 * registerHandler. In update mode the update command is enqueued on connect and re-enqueued after
 * each sent step until it is done or fails, and a single final status is reported. stop() must run
 * before either mode can start again.
 */
package com.garmin.android.firmwareupdate;

import com.garmin.android.command.Command;
import com.garmin.android.command.CommandResult;
import com.garmin.android.command.CommandResultHandler;
import com.garmin.android.command.DeviceConnection;
import com.garmin.android.command.DeviceEvent;
import com.garmin.android.command.DeviceListener;
import com.garmin.android.command.DeviceService;
import com.garmin.android.command.EventStatus;
import com.garmin.android.command.MessageLogger;
import com.garmin.android.command.DeviceInfo;
import com.garmin.android.command.ResponseParser;
import com.garmin.android.hud.exception.HudException;
import java.io.File;

public final class HudManager implements DeviceListener, DeviceService, CommandResultHandler {
    private DeviceConnection hardware = null;
    /**
     * Set once a final update status has been reported, or by stop() during an update; while true,
     * notifyStatus reports nothing further. Only updateFirmware resets it.
     */
    boolean aborted = false;
    private DeviceListener listener = null;
    private FirmwareUpdateCommand firmwareCommand = null;
    /**
     * Filled in by the update command on each getProgress call; null outside update mode.
     */
    private TransferProgress firmwareState = null;
    /**
     * Counts NAKs across the whole update, not per step; only updateFirmware and stop reset it.
     */
    private int retryCount = 0;
    private MsgScheduler scheduler = null;
    private MessageLogger logger = null;
    /**
     * Receives command results only outside update mode.
     */
    private CommandResultHandler messageListener = null;

    @Override
    public final void setLogger(MessageLogger logger) {
        this.logger = logger;
        // A scheduler created later gets the logger in startScheduler, so setLogger may be called
        // before or after start.
        if (this.scheduler != null) {
            this.scheduler.setLogger(logger);
        }
    }

    @Override
    public final void start(DeviceConnection hw, DeviceListener listener) {
        if (this.logger != null) {
            this.logger.infoWithTag("HudManager", ".start()");
        }
        if (hw == null || listener == null) {
            throw new HudException("Cannot start HudManager without a valid IHardwareInterface instance", this.logger);
        }
        if (isFirmwareUpdate()) {
            throw new HudException("Cannot start HudManager while in Firware Update mode!", this.logger);
        }
        // After an update ends, firmwareCommand is null but hardware, listener and scheduler
        // remain set, so isReady stays true and this throws until stop() has run.
        if (isReady()) {
            throw new HudException("HudManager already started!", this.logger);
        }
        this.hardware = hw;
        this.listener = listener;
        startScheduler();
    }

    @Override
    public final void updateFirmware(DeviceConnection hw, DeviceListener listener, String updateCmdBinary, String responseBinary) {
        if (this.logger != null) {
            this.logger.infoWithTag("HudManager", ".updateFirmware()");
        }
        if (hw == null || listener == null) {
            throw new HudException("Cannot start Firmware Update without a valid IHardwareInterface instance", this.logger);
        }
        if (isFirmwareUpdate()) {
            throw new HudException("Already in Firware Update mode!", this.logger);
        }
        if (isReady()) {
            throw new HudException("Cannot start Firware Update while HudManager is running!", this.logger);
        }
        // Only the main binary path is checked; responseBinary goes to FirmwareUpdateCommand
        // unchecked and may be null.
        if (updateCmdBinary == null) {
            throw new HudException("Main firmware file path is null!", this.logger);
        }
        File f = new File(updateCmdBinary);
        if (!f.exists() || !f.canRead()) {
            throw new HudException("Bad firmware file: " + updateCmdBinary, this.logger);
        }
        this.hardware = hw;
        this.listener = listener;
        this.firmwareCommand = new FirmwareUpdateCommand(updateCmdBinary, responseBinary, this.logger);
        this.firmwareState = new TransferProgress();
        // Clearing retryCount and aborted here is what lets a new update report its own final
        // status after an earlier one.
        this.retryCount = 0;
        this.aborted = false;
        startScheduler();
    }

    /**
     * The scheduler is created and started before connect registers this as the device listener, so events
     * arriving from the hardware find it in place.
     */
    private void startScheduler() {
        if (this.logger != null) {
            this.hardware.setLogger(this.logger);
        }
        this.scheduler = new MsgScheduler(this.hardware);
        this.scheduler.setListener(this);
        if (this.logger != null) {
            this.scheduler.setLogger(this.logger);
        }
        this.scheduler.start();
        this.hardware.connect(this);
    }

    @Override
    public final boolean isConnected() {
        return this.hardware != null && this.hardware.isConnected();
    }

    @Override
    public final void stop() {
        if (this.logger != null) {
            this.logger.infoWithTag("HudManager", ".stop()");
        }
        // The hardware is disconnected before the scheduler is shut down; shutdown joins the
        // scheduler thread, so stop() blocks until that thread leaves run().
        if (this.hardware != null) {
            this.hardware.disconnect();
            this.hardware = null;
        }
        if (this.scheduler != null) {
            this.scheduler.shutdown();
            this.scheduler = null;
        }
        if (this.firmwareCommand != null) {
            this.firmwareCommand = null;
            // Marks an update in progress as aborted so that no ENDED or FAILED status is reported
            // for it afterwards.
            this.aborted = true;
        }
        if (this.firmwareState != null) {
            this.firmwareState = null;
        }
        this.retryCount = 0;
        this.listener = null;
    }

    @Override
    public final void sendCommand(Command cmd) {
        // Commands are silently dropped before start, after stop and while an update is running.
        if (this.scheduler != null && !isFirmwareUpdate()) {
            this.scheduler.enqueue(cmd);
        }
    }

    @Override
    public final boolean registerHandler(CommandResultHandler listener) {
        // Holds a single handler; a later call replaces the earlier one.
        this.messageListener = listener;
        return true;
    }

    @Override
    public final void onDeviceFound(final DeviceInfo data) {
        this.listener.onDeviceFound(data);
    }

    @Override
    public final void onDeviceRemoved(final DeviceInfo data) {
        this.listener.onDeviceRemoved(data);
    }

    @Override
    public final float getProgress() {
        float f = 0.0f;
        // updateProgress refreshes firmwareState from the command, and its percent is returned;
        // outside update mode the result is 0.
        if (isFirmwareUpdate() && this.firmwareCommand != null && this.firmwareState != null) {
            this.firmwareCommand.updateProgress(this.firmwareState);
            f = this.firmwareState.percent;
        }
        return f;
    }

    @Override
    public final void onDeviceEvent(DeviceEvent event, EventStatus status) {
        // The hardware keeps this as its listener after stop(); its late events are dropped.
        if (this.listener == null) {
            return;
        }
        switch (event) {
            case DEVICE_CONNECTED:
                // In update mode the connect event is not forwarded: the update command is
                // enqueued as the first step and STARTED is reported in its place.
                if (isFirmwareUpdate()) {
                    if (this.logger != null) {
                        this.logger.infoWithTag("HudManager", ".onHUDCommandStatus(): Enqueue the " + this.firmwareCommand.getClass().getName() + " command!");
                    }
                    if (this.scheduler != null) {
                        this.scheduler.enqueue(this.firmwareCommand);
                    }
                    if (this.logger != null) {
                        this.logger.infoWithTag("HudManager", ".onHUDCommandStatus(): Report successfull start of Firmware Update!");
                    }
                    this.listener.onDeviceEvent(DeviceEvent.FIRMWARE_UPDATE_STATUS_CHANGED, EventStatus.STARTED);
                    return;
                }
                break;
            case DEVICE_DISCONNECTED:
                // Pending and recently sent commands are dropped on disconnect; in update mode the
                // loss is reported once as FAILED in place of the event, otherwise the event is
                // forwarded.
                if (this.scheduler != null) {
                    this.scheduler.clearQueue();
                }
                if (isFirmwareUpdate()) {
                    notifyStatus(DeviceEvent.FIRMWARE_UPDATE_STATUS_CHANGED, EventStatus.FAILED);
                    return;
                }
                break;
            case DEVICE_DATA_AVAILABLE:
                // Received bytes go to the scheduler for packet parsing and the event is not
                // forwarded; it is forwarded only when no scheduler exists.
                if (this.scheduler != null) {
                    this.scheduler.onDataReceived(this.hardware.read());
                    return;
                }
                break;
        }
        this.listener.onDeviceEvent(event, status);
    }

    /**
     * Reports a final update status at most once per update: aborted blocks repeats, and clearing
     * firmwareCommand leaves update mode, so later results go to messageListener.
     */
    private void notifyStatus(DeviceEvent e, EventStatus s) {
        if (!this.aborted) {
            this.aborted = true;
            if (this.firmwareCommand != null) {
                this.firmwareCommand = null;
            }
            this.listener.onDeviceEvent(e, s);
        }
    }

    @Override
    public final void onCommandResult(Command cmd, CommandResult result, ResponseParser parser) {
        // During an update, every result, including acknowledgements and hello notices, first
        // raises a PROGRESS event.
        if (isFirmwareUpdate()) {
            this.listener.onDeviceEvent(DeviceEvent.FIRMWARE_UPDATE_STATUS_CHANGED, EventStatus.PROGRESS);
        }
        // A null command marks a hello packet from the scheduler; COMMAND_SEND_OK is reported as
        // DEVICE_RECONNECTED, and the hello never reaches messageListener.
        if (cmd == null) {
            if (result == CommandResult.COMMAND_SEND_OK) {
                this.listener.onDeviceEvent(DeviceEvent.DEVICE_RECONNECTED, EventStatus.CLIENT_DEVICE_STORED);
                return;
            }
            return;
        }
        if (isFirmwareUpdate()) {
            // A sent step is handled as follows: if the command is still active, the next step is
            // enqueued; if it is not done but failed, FAILED is reported; if it is neither done
            // nor failed, nothing happens; if it is done, ENDED is reported.
            if (result == CommandResult.COMMAND_SEND_OK) {
                if (this.firmwareCommand.isActive()) {
                    this.scheduler.enqueue(this.firmwareCommand);
                    return;
                }
                if (!this.firmwareCommand.isDone()) {
                    if (this.firmwareCommand.isFailed()) {
                        if (this.logger != null) {
                            this.logger.warnWithTag("HudManager", ".onHUDCommandStatus(): Failed due to internal command error!");
                        }
                        notifyStatus(DeviceEvent.FIRMWARE_UPDATE_STATUS_CHANGED, EventStatus.FAILED);
                        return;
                    }
                    return;
                }
                if (this.logger != null) {
                    this.logger.infoWithTag("HudManager", ".onHUDCommandStatus(): Report successfull finish of Firmware Update!");
                }
                notifyStatus(DeviceEvent.FIRMWARE_UPDATE_STATUS_CHANGED, EventStatus.ENDED);
                return;
            }
            // A plain acknowledgement needs no action because the scheduler reports the step's
            // final result in a later call; results other than ACK, NAK and send-OK, such as a
            // timeout, fail the update.
            if (result != CommandResult.COMMAND_RECEIVE_ACKNOWLEDGED) {
                if (result == CommandResult.COMMAND_RECEIVE_NOT_ACKNOWLEDGED) {
                    // Trace: retryCount 0 becomes 1 on the first NAK and the step is re-enqueued;
                    // NAKs two to four retry again; the fifth makes it 5 and the update fails.
                    // Because && stops early, the count rises only while the command is active.
                    if (this.firmwareCommand.isActive() && (this.retryCount = this.retryCount + 1) < 5) {
                        if (this.logger != null) {
                            this.logger.error("HudManager", ".onHUDCommandStatus(): Retry the last step due to NAKN; Retry count: " + this.retryCount);
                        }
                        this.scheduler.enqueue(this.firmwareCommand);
                        return;
                    }
                    if (this.logger != null) {
                        this.logger.warnWithTag("HudManager", ".onHUDCommandStatus(): Failed due to many NAKN received; Retry count: " + this.retryCount);
                    }
                    notifyStatus(DeviceEvent.FIRMWARE_UPDATE_STATUS_CHANGED, EventStatus.FAILED);
                    return;
                }
                if (this.logger != null) {
                    this.logger.warnWithTag("HudManager", ".onHUDCommandStatus(): Failed due to bad command response status: " + result.toString());
                }
                notifyStatus(DeviceEvent.FIRMWARE_UPDATE_STATUS_CHANGED, EventStatus.FAILED);
                return;
            }
            return;
        }
        // Outside update mode, results pass through unchanged, acknowledgement notices included;
        // with no handler registered they are dropped.
        if (this.messageListener != null) {
            this.messageListener.onCommandResult(cmd, result, parser);
        }
    }

    /**
     * True only once start or updateFirmware has set all three fields; stop() clears them all.
     */
    private boolean isReady() {
        return (this.hardware == null || this.listener == null || this.scheduler == null) ? false : true;
    }

    /**
     * Update mode depends only on firmwareCommand being set; notifyStatus and stop clear it.
     */
    private boolean isFirmwareUpdate() {
        return this.firmwareCommand != null;
    }
}
