/*
 * Manages the app's link to a HUD by starting and binding HUDUpdaterService, then reports
 * connection states to registered status listeners. initialize() reads preferences and the
 * subscription, then picks a paired or stored device, searches for one, or uses the emulator. A
 * found device or a finished search leads to connectToDevice(), or to a bind when the search ended
 * with a device stored. Failed searches and failed connections go through retries and
 * restartConnection(), which disconnects and reconnects after a two-second delay. The device
 * connection is a static field shared by all instances and is set to null once the service has
 * been handed the device.
 */
package com.garmin.android.obn.client.service.hud;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.garmin.android.command.DeviceConnection;
import com.garmin.android.command.DeviceEvent;
import com.garmin.android.command.DeviceListener;
import com.garmin.android.command.EventStatus;
import com.garmin.android.command.DeviceInfo;
import com.garmin.android.bluetooth.connection.ConnectionManagerFactory;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.settings2.SettingsPrefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class HudConnectionManager implements ServiceConnection, DeviceListener {
   static final String TAG = HudConnectionManager.class.getSimpleName();
   /**
    * Static, so it is shared across instances; set from ConnectionManagerFactory and nulled once
    * the updater service is started or bound.
    */
   private static DeviceConnection deviceManager = null;
   private Context context;
   private SharedPreferences prefs;
   /**
    * Pushed to listeners only through setConnectionState().
    */
   private HudConnectionState connectionState = HudConnectionState.DISCONNECTED;
   /**
    * Set by onServiceConnected() and cleared by onServiceDisconnected(); disconnectService() needs
    * it to shut the service down itself.
    */
   private HUDUpdaterService updaterService = null;
   /**
    * Counts searches that ended with no device; it runs 0 to 3 and is reset when
    * restartConnection(true) is triggered.
    */
   private int reconnectAttempts = 0;
   // For UI listeners
   private List listeners = new ArrayList();

   /**
    * Falls back to the application context when given null. Nothing connects unless the HUD device
    * preference is on and the subscription is paid. A Bluetooth connection is used first, then the
    * emulator, otherwise only a warning is logged.
    */
   public final void initialize(Context cntx) {
      if (cntx != null) {
         context = cntx;
      } else {
         context = GarminMobileApplication.getContext();
         Log.e(TAG, "On initialization the context was null");
      }

      Log.i(TAG, "HUDAdapter is initialized");
      // Every later preference lookup in this class, including isDeviceAllowed(), reads from this
      // object, so initialize() must run before them.
      prefs = PreferenceManager.getDefaultSharedPreferences(this.context);

      if (!prefs.getBoolean("HUD_SETTINGS_DEVICE_ENABLED", false)) {
         setConnectionState(HudConnectionState.DISCONNECTED);
      } else if (SettingsPrefs.isPaidSubscription(context)) {
         // Bluetooth auto connect defaults to on; the emulator defaults to off and is only reached
         // when auto connect is off.
         boolean btAutoConnect = prefs.getBoolean("hud_auto_connect_via_bluetooth_enabled", true);
         boolean enableEmulator = prefs.getBoolean("hud_emulator_enabled", false);

         if (btAutoConnect) {
            try {
               deviceManager = ConnectionManagerFactory.getInstance(context);

               if (deviceManager.hasStoredDevice())
                  Log.i(TAG, "Previously set device: " + deviceManager.getDeviceInfo().getAddress());

               // In debug builds, a stored device that the MAC filters now reject is dropped so
               // that it is not reconnected.
               if (GarminMobileApplication.isDebuggable() && deviceManager.hasStoredDevice()
                     && !isDeviceAllowed(deviceManager.getDeviceInfo().getAddress())) {
                  deviceManager.clearStoredDevice(); // Reset it from previous connection
                                         // which is filtered out
               }

               List pairedDevices = new ArrayList();
               java.util.List deviceList = deviceManager.getPairedDevices();

               for (Iterator iter = deviceList.iterator(); iter.hasNext();) {
                  DeviceInfo deviceInfo = (DeviceInfo) iter.next();
                  // Keeps only paired devices whose name starts with "HUD" in any letter case,
                  // e.g. "Hud-1234" passes and "MyHUD" does not.
                  if (deviceInfo.getName().toUpperCase().startsWith(("HUD")))
                     pairedDevices.add(deviceInfo);
               }

               Log.i(TAG, "List of paired devices: " + pairedDevices);
               switch (pairedDevices.size()) {
               // The default branch covers one or more HUD-named paired devices. The stored device
               // is kept only if it is among them (and allowed in debug builds); otherwise the
               // first one in the list is used.
               default:
                  if (!deviceManager.hasStoredDevice()
                        || !isSameDevice(deviceManager.getDeviceInfo(), pairedDevices)) {
                     // Just take the first one.
                     Log.i(TAG, "Device set to the first device: " + deviceManager.toString());
                     deviceManager.setDeviceInfo((DeviceInfo) pairedDevices.get(0));
                  }

                  Log.i(TAG, ("Connecting to device: " + deviceManager.toString()));
                  connectToDevice();
                  break;
               // With no paired HUD, a stored device is reused; otherwise a search starts with
               // this object as listener, and its results arrive in onDeviceFound() and
               // onDeviceEvent().
               case 0:
                  if (deviceManager.hasStoredDevice()) {
                     Log.i(TAG, "Auto connecting to device: " + deviceManager.toString());
                     connectToDevice();
                  } else {
                     Log.i(TAG, "Searching for a device...");
                     deviceManager.searchForClientDevices(this);
                  }
               }
            } catch (Exception e) {
               // Any failure from the connection layer is only logged, so the state stays whatever
               // it was before.
               Log.e(TAG, ("Exception: " + e.getMessage()));
               e.printStackTrace();
            }
         } else if (enableEmulator) {
            // Started and bound as for a Bluetooth HUD: the bind creates the updater, which
            // connects to the emulator address, and lets disconnect() reach it.
            connectToDevice();
         } else {
            Log.w(TAG, "No connection was permitted to a HUD device/emulator");
         }
      }

   }

   /**
    * clearDeviceState=true forgets the stored device, so the next attempt has to pick or search
    * again. The reconnect runs on a Timer background thread two seconds after disconnect().
    */
   public final void restartConnection(boolean clearDeviceState) {
      if (clearDeviceState) {
         deviceManager = ConnectionManagerFactory.getInstance(context);
         if (deviceManager.hasStoredDevice()) {
            Log.i(TAG, "Device is cleared");
            deviceManager.clearStoredDevice();
         }
      }
      disconnect();
      new Timer("Connect to HUD").schedule(new ReconnectTask(this), 2000);
   }

   @Override
   public final void onDeviceFound(DeviceInfo deviceInfo) {
      // Matches "hud" or "HUD" but not mixed case such as "Hud", and the device must report itself
      // ready.
      if ((deviceInfo.getName().contains("hud") || deviceInfo.getName().contains("HUD"))
            && deviceInfo.isReady()) {

         if (isDeviceAllowed(deviceInfo.getAddress())) {
            Log.d(TAG, ("New  device found:  " + deviceInfo.getName()) + " MAC: " + deviceInfo.getAddress());
            // The search is stopped before the device is stored and the connection starts, so no
            // further device is taken from it.
            deviceManager.stopDeviceSearch();
            Log.d(TAG, "New  device added:  " + deviceInfo.getName());
            deviceManager.setDeviceInfo(deviceInfo);
            connectToDevice();
         }
      }
   }

   /**
    * Always true in release builds. In debug builds a non-default "hud_contains_mac" requires the
    * address to contain it, and a non-default "hud_not_contains_mac" requires the address not to
    * contain it. Example: with "AA:BB" as the first and the second at its default, "AA:BB:01"
    * passes and "11:22:33" is skipped.
    */
   private boolean isDeviceAllowed(String address) {
      String containsEmulatorMacAddress = prefs.getString("hud_contains_mac", "");
      String skipEmulatorMacAddress = prefs.getString("hud_not_contains_mac", "");
      if ((!GarminMobileApplication.isDebuggable()) || containsEmulatorMacAddress.equals("")
            || (address.contains(containsEmulatorMacAddress))) {
         if ((!GarminMobileApplication.isDebuggable()) || skipEmulatorMacAddress.equals("")
               || (!address.contains(skipEmulatorMacAddress))) {
            return true;
         }
         Log.d(TAG, "Device skipped:  " + address + " beacuse it contains " + skipEmulatorMacAddress);
      } else {
         Log.d(TAG, "Device skipped:  " + address + " beacuse it doesn't contains " + containsEmulatorMacAddress);
      }
      return false;
   }

   /**
    * Returns the factory connection's string form, not a field of DeviceInfo.
    */
   public final String getDeviceAddress() {
      return ConnectionManagerFactory.getInstance(context).toString();
   }

   @Override
   public final void onDeviceRemoved(DeviceInfo deviceInfo) {

   }

   @Override
   public final void onDeviceEvent(DeviceEvent statusCode, EventStatus code) {
      Log.d(TAG, "hardwareStatus: " + statusCode.toString());
      switch (statusCode) {

      case DEVICE_STATUS_CHANGED:
         break;
      case DEVICE_SEARCH_STATUS_CHANGED:
         switch (code) {
         case ENDED:
            Log.i(TAG, "DEVICE_SEARCH_STATUS_CHANGED | ENDED");
            // A search that ends with a device stored binds the updater without starting it.
            // Otherwise initialize() reruns, up to three times. Trace: attempts 0, 1 and 2 each
            // retry and count up to 3; the next empty ending resets the count to 0 and restarts
            // with the stored device cleared.
            if ((deviceManager != null) && (deviceManager.isSearching()))
               deviceManager.stopDeviceSearch();
            if ((deviceManager != null) && deviceManager.hasStoredDevice()) {
               Intent updaterIntent = new Intent(this.context, HUDUpdaterService.class);
               GarminMobileApplication.getContext().bindService(updaterIntent, this, Context.BIND_AUTO_CREATE);
               // Dropped because the bound updater service now owns the connection.
               deviceManager = null;
            } else {
               if (reconnectAttempts < 3) {
                  Log.i(TAG, "Reconnect trial: " + reconnectAttempts);
                  reconnectAttempts++;
                  retryConnect();
               } else if (reconnectAttempts == 3) {
                  reconnectAttempts = 0;
                  restartConnection(true);
               } else {
                  Log.i(TAG, "No devices found and we will stop the search.");
               }
            }

            break;
         case STARTED:
            Log.i(TAG, "DEVICE_SEARCH_STATUS_CHANGED|STARTED");
            Log.i(TAG, "Scanning");
            // Only the start of a search changes the published state; search end and connect or
            // disconnect events leave it unchanged.
            setConnectionState(HudConnectionState.SCANNING);
            break;
         }
         break;

      case DEVICE_CONNECTED:
         break;
      case DEVICE_DISCONNECTED:
         break;

      default:
         Log.e(TAG, ("Invalid message Status: " + statusCode.toString()) + " Reason: " + code.toString());
         break;
      }
   }

   /**
    * The service is started so it outlives the binding, and bound so onServiceConnected() supplies
    * updaterService for a later disconnect. The device connection reference is then dropped, so
    * disconnect() will not close it here.
    */
   private void connectToDevice() {
      Intent updaterIntent = new Intent(GarminMobileApplication.getContext(), HUDUpdaterService.class);
      GarminMobileApplication.getContext().startService(updaterIntent);
      GarminMobileApplication.getContext().bindService(updaterIntent, this, Context.BIND_AUTO_CREATE);
      deviceManager = null;
   }

   /**
    * Returns true only when the service was unbound and told to destroy itself. A false result (no
    * service reference, or unbindService throwing when nothing is bound) makes disconnect() fall
    * back to stopService().
    */
   private boolean disconnectService() {
      try {
         GarminMobileApplication.getContext().unbindService(this);
         if (updaterService != null) {
            updaterService.selfDestroy();
            return true;
         }
      } catch (Exception e) {
         Log.e(TAG, "Exception occured: " + e.toString());
         e.printStackTrace();
      }
      return false;
   }

   /**
    * Three or more failed attempts trigger a restart that also forgets the stored device; fewer
    * are only logged.
    */
   public final void onConnectionFailed(int connectionAttemps) {
      Log.i(TAG, ("We failed to connect " + connectionAttemps) + " times");
      if (connectionAttemps >= 3) {
         restartConnection(true);
      }
   }

   /**
    * Called once the HUD is no longer available: the link is closed and listeners see
    * DISCONNECTED.
    */
   public final void disableHud() {
      disconnect();
      setConnectionState(HudConnectionState.DISCONNECTED);
   }

   /**
    * A retry is a full rerun of initialize() with the same context, so preferences and paired
    * devices are read again.
    */
   public final void retryConnect() {
      initialize(context);
   }

   /**
    * Stops the updater service first, then any search, then closes and drops a connection still
    * held here. Every exception is caught and printed, so callers such as restartConnection()
    * always go on to their next step.
    */
   public final void disconnect() {
      try {
         if (!disconnectService()) {
            context.stopService(new Intent(this.context, HUDUpdaterService.class));
            Log.w(TAG, "HUD Service force disconnected");
         } else {
            Log.i(TAG, "HUD Service disconnected successfully");
         }

         if ((deviceManager != null) && (deviceManager.isSearching())) {
            deviceManager.stopDeviceSearch();
         }

         if (deviceManager != null) {
            if (deviceManager.isConnected()) {
               deviceManager.disconnect();
            }

            deviceManager = null;
         }
      } catch (Exception exc) {
         exc.printStackTrace();
      }
   }

   @Override
   public void onServiceConnected(ComponentName name, IBinder service) {
      Log.i(TAG, "Updater service connected");
      // The binder must be a HudServiceBinder, or the cast throws.
      updaterService = ((HudServiceBinder) service).getService();
   }

   @Override
   public void onServiceDisconnected(ComponentName name) {
      Log.i(TAG, "Updater service disconnected");
      updaterService = null;
   }

   public final HudConnectionState getConnectionState() {
      return connectionState;
   }

   /**
    * The body pulls the next listener and the loop's update part then notifies it, so each
    * registered listener receives the new state once, in order of registration.
    */
   public final void setConnectionState(HudConnectionState connState) {
      connectionState = connState;
      HudStatusListener currentListener;
      for (Iterator iterator = listeners.iterator(); iterator.hasNext(); currentListener
            .onStatusChanged(connectionState))
         currentListener = (HudStatusListener) iterator.next();
   }

   public final void addListener(HudStatusListener obj) {
      // Duplicates are ignored, so a listener is never notified twice for one change.
      if ((listeners == null) || (listeners.contains(obj))) {
         return;
      }
      listeners.add(obj);
   }

   public final void removeListener(HudStatusListener obj) {
      if (listeners.contains(obj)) {
         listeners.remove(obj);
      }
   }

   /**
    * True when a paired device has the stored device's MAC; in debug builds that device must also
    * pass isDeviceAllowed().
    */
   private boolean isSameDevice(DeviceInfo deviceInfo, List pairedDevices) {
      Iterator deviceListIterator = pairedDevices.iterator();

      String mac = deviceInfo.getAddress();
      while (deviceListIterator.hasNext()) {
         DeviceInfo navInfo = (DeviceInfo) deviceListIterator.next();
         if (navInfo.getAddress().equals(mac)
               && (!GarminMobileApplication.isDebuggable() || isDeviceAllowed(navInfo.getAddress()))) {
            return true;
         }
      }
      return false;
   }
}
