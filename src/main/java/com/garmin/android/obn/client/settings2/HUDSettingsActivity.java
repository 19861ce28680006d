/*
 * Shows and edits settings for a head-up display: brightness level, automatic brightness and
 * whether the device is enabled, all persisted in default shared preferences. It also shows
 * connection status and firmware version, and offers a firmware button. onCreate restores the
 * controls from preferences, draws status and version, and registers with the shared
 * HudConnectionManager; onDestroy unregisters. Status changes arrive in onStatusChanged, which
 * forwards them as a message to a Handler built around HudMessageHandler. Toggling the enabled
 * checkbox asks the manager to connect or disconnect, and buildConnectDialog lets any activity
 * offer a firmware update.
 */
package com.garmin.android.obn.client.settings2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.garmin.mapdata.SyncResponse;
import com.garmin.android.obn.client.GarminActivity;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.service.hud.HudConnectionManager;
import com.garmin.android.obn.client.service.hud.HudConnectionState;
import com.garmin.android.obn.client.service.hud.HudStatusListener;

public class HUDSettingsActivity extends GarminActivity implements OnCheckedChangeListener, OnSeekBarChangeListener,
        HudStatusListener {

    private static final String logTag = HUDSettingsActivity.class.getSimpleName();

    CheckBox autoBrightnessCheckBox;

    CheckBox deviceEnabledCheckBox;

    SeekBar brightnessSeekBar;

    TextView statusText;

    TextView versionText;

    Button firmwareButton;

    private SharedPreferences prefs;

    private Handler handler;

    /**
     * Taken from the application when the activity is constructed, so onCreate, updateStatus,
     * updateVersionText and onDestroy all use the same manager.
     */
    private HudConnectionManager hudManager = GarminMobileApplication.getHudManager();

    public static Builder buildConnectDialog(Activity callingActivity, SyncResponse newFirmware) {
        // The message template receives, as a string, the version of the first item in the
        // SyncResponse.
        String message = String.format(callingActivity.getString(StringIds.hud_firmware_update_message), "" + newFirmware.getFirstItem().getVersion());
        AlertDialog.Builder mainDialog = new AlertDialog.Builder(callingActivity);
        mainDialog.setMessage(message);
        // Update hands the activity and firmware data to HudFirmwareUpdateClickListener; Cancel
        // uses DismissClickListener. The caller shows the returned builder.
        mainDialog.setPositiveButton(callingActivity.getString(StringIds.update), new HudFirmwareUpdateClickListener(callingActivity, newFirmware));
        mainDialog.setNegativeButton(callingActivity.getString(StringIds.cancel), new DismissClickListener());
        // Not cancelable, so back does not close it; the user must pick update or cancel.
        mainDialog.setCancelable(false);

        return mainDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.hud_settings);

        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // A Handler created here is bound to the main thread's looper, so messages sent from
        // onStatusChanged are handled on that thread.
        this.handler = new Handler(new HudMessageHandler(this));

        this.statusText = (TextView) this.findViewById(ViewIds.hud_status_text);
        this.versionText = (TextView) this.findViewById(ViewIds.hud_version_text);

        this.brightnessSeekBar = (SeekBar) this.findViewById(ViewIds.hud_brightness_seek_bar);
        // Listeners are attached before the stored values are applied, so any change made by
        // setProgress or setChecked below reaches the callbacks. The device checkbox callback then
        // finds the stored flag equal to isChecked, so it neither connects nor disconnects.
        this.brightnessSeekBar.setOnSeekBarChangeListener(this);
        // Defaults when nothing is stored: brightness 50, device disabled, auto brightness on.
        int brightness = prefs.getInt("HUD_SETTINGS_BRIGTHNESS_LEVEL", 50);
        this.brightnessSeekBar.setProgress(brightness);

        this.deviceEnabledCheckBox = (CheckBox) this.findViewById(ViewIds.hud_device_enabled_checkbox);
        this.deviceEnabledCheckBox.setOnCheckedChangeListener(this);
        boolean enabled = prefs.getBoolean("HUD_SETTINGS_DEVICE_ENABLED", false);
        this.deviceEnabledCheckBox.setChecked(enabled);

        this.autoBrightnessCheckBox = (CheckBox) this.findViewById(ViewIds.hud_auto_brightness_checkbox);
        this.autoBrightnessCheckBox.setOnCheckedChangeListener(this);
        boolean auto = prefs.getBoolean("HUD_SETTINGS_BRIGTHNESS_AUTO", true);
        this.autoBrightnessCheckBox.setChecked(auto);

        TextView infoLink = (TextView) this.findViewById(ViewIds.hud_info_link);
        infoLink.setMovementMethod(LinkMovementMethod.getInstance());
        String linkText = getResources().getString(StringIds.hud_info_link_text);
        String urlValue = getResources().getString(StringIds.hud_info_link_url);
        // The link target and label come from string resources and are wrapped in an anchor tag;
        // the LinkMovementMethod set above makes it clickable.
        infoLink.setText(Html.fromHtml("<a href='" + urlValue + "'>" + linkText + "</a>"));

        this.firmwareButton = (Button) this.findViewById(ViewIds.hud_firmware_button);
        this.firmwareButton.setOnClickListener(new OpenHudFirmwareClickListener(this));

        updateVersionText();
        updateStatus();

        // Registered last, after every view and the handler exist.
        this.hudManager.addListener(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that the manager no longer holds this activity as a listener.
        this.hudManager.removeListener(this);
    }

    /**
     * Builds the status line from the manager's current state and enables the controls to match.
     * RECOVERY is reported as connected. In DISCONNECTED, the text reads disconnected plus the
     * address when the enabled preference is set, and disabled otherwise. The enabled checkbox can
     * be toggled only in DISCONNECTED, CONNECTED, RECOVERY and SCANNING, so it is locked while
     * connecting, while disconnecting and in any other state.
     */
    final void updateStatus() {
        HudConnectionState status = this.hudManager.getConnectionState();
        String text = getString(StringIds.hud_status_label) + " ";
        switch (status) {
            case RECOVERY:
            case CONNECTED:
                text += getString(StringIds.hud_status_connected) + " to Hud " + this.hudManager.getDeviceAddress();
                break;
            case CONNECTING:
                text += getString(StringIds.hud_status_connecting) + " to Hud " + this.hudManager.getDeviceAddress();
                break;
            case DISCONNECTED:
                if (this.prefs.getBoolean("HUD_SETTINGS_DEVICE_ENABLED", false)) {
                    text += getString(StringIds.hud_status_disconnected) + " to Hud " + this.hudManager.getDeviceAddress();
                } else {
                    text += getString(StringIds.hud_status_disabled);
                }
                break;
            case DISCONNECTING:
                text += getString(StringIds.hud_status_disconnecting);
                break;
            case SCANNING:
                text += getString(StringIds.hud_status_scanning);
                break;
            default:
                text += getString(StringIds.hud_status_disabled);
        }
        this.statusText.setText(text);

        boolean connected = status == HudConnectionState.DISCONNECTED || status == HudConnectionState.CONNECTED
                || status == HudConnectionState.RECOVERY || status == HudConnectionState.SCANNING;
        this.deviceEnabledCheckBox.setEnabled(connected);

        // The firmware button works only in CONNECTED or RECOVERY.
        connected = status == HudConnectionState.CONNECTED || status == HudConnectionState.RECOVERY ? true : false;
        this.firmwareButton.setEnabled(connected);
    }

    /**
     * Shows the stored firmware version only in CONNECTED; RECOVERY and every other state show the
     * unknown label.
     */
    final void updateVersionText() {
        String curentFirmwareVersion = this.prefs.getString("HUD_VERSION_CODE", getString(StringIds.hud_version_unknown));
        if (this.hudManager.getConnectionState() == HudConnectionState.CONNECTED) {
            this.versionText.setText(getString(StringIds.hud_version_label) + " " + curentFirmwareVersion);
        } else {
            this.versionText.setText(getString(StringIds.hud_version_label) + " " + getString(StringIds.hud_version_unknown));
        }
        // The button reads install only when the stored version equals the hud_version_none
        // string. Otherwise it reads update, which includes the case where nothing is stored,
        // since the default is the unknown string.
        if (curentFirmwareVersion.equals(getString(StringIds.hud_version_none))) {
            this.firmwareButton.setText(getString(StringIds.hud_firmware_install));
        } else {
            this.firmwareButton.setText(getString(StringIds.hud_firmware_update));
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Auto brightness is saved on every change and disables the manual brightness bar while it
        // is on.
        if (buttonView.getId() == ViewIds.hud_auto_brightness_checkbox) {
            this.prefs.edit().putBoolean("HUD_SETTINGS_BRIGTHNESS_AUTO", isChecked).commit();
            this.brightnessSeekBar.setEnabled(!isChecked);
        } else if (buttonView.getId() == ViewIds.hud_device_enabled_checkbox) {
            // Compares with the stored flag, so applying the same value again, as onCreate does,
            // triggers no connect or disconnect.
            boolean enabled = this.prefs.getBoolean("HUD_SETTINGS_DEVICE_ENABLED", false);
            if (enabled != isChecked) {
                this.prefs.edit().putBoolean("HUD_SETTINGS_DEVICE_ENABLED", isChecked).commit();
                // Checking retries the connection through the manager; unchecking disconnects.
                if (isChecked == true) {
                    GarminMobileApplication.getHudManager().retryConnect();
                } else {
                    GarminMobileApplication.getHudManager().disconnect();
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.SeekBar.OnSeekBarChangeListener#onProgressChanged(android.widget.SeekBar, int, boolean)
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every change is committed immediately, including programmatic ones, since fromUser is
        // not checked.
        Log.d("BSZ", "progress: " + progress);
        this.prefs.edit().putInt("HUD_SETTINGS_BRIGTHNESS_LEVEL", progress).commit();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(android.widget.SeekBar)
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.SeekBar.OnSeekBarChangeListener#onStopTrackingTouch(android.widget.SeekBar)
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garmin.android.obn.client.service.hud.HudStatusListener#onStatusChanged(HudConnectionState)
     */
    @Override
    public final void onStatusChanged(HudConnectionState state) {
        // The state is only logged here. The message carries arg1 = 1 and not the state itself,
        // and it goes to the handler bound in onCreate.
        Log.d(logTag, "New connection status: " + state);
        Message msg = new Message();
        msg.arg1 = 1;
        this.handler.sendMessage(msg);
    }

}
