/*
 * Runs the firmware update screen's steps on the UI thread, dispatching on each message's arg1.
 * Some cases update status text or forward device events. Case 4 binds to the HUD service, drops
 * any existing connection and schedules case 5 three seconds later, which starts a new connection;
 * case 7 marks the activity READY and begins the firmware check. The activity's state and its
 * static hudManager and handler fields are shared with the activity, and cases 5 and 10 use the
 * hudManager that case 4 sets.
 */
package com.garmin.android.obn.client.service.hud;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.garmin.android.command.BooleanFlagCommand;
import com.garmin.android.command.DeviceConnection;
import com.garmin.android.command.DeviceEvent;
import com.garmin.android.command.EventStatus;
import com.garmin.android.command.ServiceHolder;
import com.garmin.android.bluetooth.connection.ConnectionManagerFactory;
import com.garmin.android.bluetooth.connection.LogcatLogger;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;

import java.util.ArrayList;
import java.util.List;

final class HudFirmwareMessageHandler implements Handler.Callback {
    HudFirmwareMessageHandler(HudFirmwareUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Keyed on arg1, not what: the messages built here set only arg1.
        switch (msg.arg1) {
            case 0:
                ((TextView) activity.findViewById(ViewIds.statusText)).setText((String) msg.obj);
                break;

            case 1:
                ((TextView) activity.findViewById(ViewIds.detailText)).setText((String) msg.obj);
                break;

            case 2:
                // Expects a two-element list of event then status; an obj of any other type is
                // ignored.
                if (msg.obj instanceof ArrayList) {
                    List statusList = (List) msg.obj;
                    activity.handleDeviceEvent((DeviceEvent) statusList.get(0), (EventStatus) statusList.get(1));
                }
                break;

            case 3:
                HudFirmwareUpdateActivity.showTitle(activity.getString(StringIds.updatingFirmware));
                activity.startFirmwareUpdate();
                break;

            case 4:
                activity.state = UpdateState.INIT;
                HudFirmwareUpdateActivity.hudManager = ServiceHolder.getService();
                HudFirmwareUpdateActivity.hudManager.registerHandler(activity);
                if (GarminMobileApplication.isDebuggable()) {
                    Log.d(HudFirmwareUpdateActivity.TAG, "Set debugger output");
                    HudFirmwareUpdateActivity.hudManager.setLogger(new LogcatLogger());
                }
                try {
                    boolean connected = HudFirmwareUpdateActivity.hudManager.isConnected();
                    if (connected) {
                        // An existing link is dropped first; case 5 runs 3000 ms later and opens a
                        // fresh connection.
                        GarminMobileApplication.getHudManager().disconnect();
                    }

                    // send the message with a delay
                    android.os.Message delayedMessage = new android.os.Message();
                    delayedMessage.arg1 = 5;
                    HudFirmwareUpdateActivity.handler.sendMessageDelayed(delayedMessage, 3000);

                } catch (final Exception e) {
                    // If isConnected or disconnect throws, the failure is only logged and case 5
                    // is never scheduled.
                    Log.i(HudFirmwareUpdateActivity.TAG, "Failed start hud:" + e.getMessage());
                }
                break;

            case 5:

                try {
                    DeviceConnection device = ConnectionManagerFactory.getInstance(activity);
                    HudFirmwareUpdateActivity.showTitle(activity.getString(StringIds.connectingTo) + device.toString());
                    HudFirmwareUpdateActivity.hudManager.start(device, activity);
                    Log.i(HudFirmwareUpdateActivity.TAG, "Start a new HUD connection to :" + device.getDeviceInfo().getAddress());
                } catch (final Exception e) {
                    // Connection failures are only logged; nothing here retries.
                    Log.i(HudFirmwareUpdateActivity.TAG, "Failed start hud:" + e.getMessage());
                }
                break;

            case 7:
                HudFirmwareUpdateActivity.showTitle(activity.getString(StringIds.readyToCheck));
                Log.i(HudFirmwareUpdateActivity.TAG, "We are ready to check for update!");
                activity.state = UpdateState.READY;

                activity.checkForFirmware();
                break;

            case 9:
                // obj holds the percent as an Integer, shown both in the progress bar and as a
                // title such as 42%.
                activity.updateProgress(((Integer) msg.obj).intValue());
                HudFirmwareUpdateActivity.showTitle((new StringBuilder()).append(msg.obj).append("%").toString());
                break;

            case 10:
                // Sends the flag command, then reposts arg1 10, so the command repeats every 4000
                // ms for as long as the handler keeps processing messages.
                HudFirmwareUpdateActivity.hudManager.sendCommand(new BooleanFlagCommand(Boolean.valueOf(false)));

                // send the message with a delay
                android.os.Message delayedMessage = new android.os.Message();
                delayedMessage.arg1 = 10;
                HudFirmwareUpdateActivity.handler.sendMessageDelayed(delayedMessage, 4000);
                break;
        }
        // Returns true for every arg1, including unmatched ones, so each message counts as
        // handled.
        return true;
    }

    final HudFirmwareUpdateActivity activity;
}
