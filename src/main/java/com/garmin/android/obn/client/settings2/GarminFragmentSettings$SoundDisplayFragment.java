/*
 * Fragment for sound and display settings that adjusts its preferences once, on creation, from
 * subscription, Bluetooth and stored settings. The voice personality item is disabled unless
 * awaitKey(1) returns true; the HUD menu is removed when there is no Bluetooth and disabled
 * without a paid subscription. Speed alerts that were off are switched back on with the first
 * threshold, and the threshold labels follow the distance unit. Day mode paints the root view
 * white.
 */
package com.garmin.android.obn.client.settings2;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmin.android.obn.client.ArrayIds;
import com.garmin.android.obn.client.ArrayRes;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.garminonline.subscription.SubscriptionManager2;

public class GarminFragmentSettings$SoundDisplayFragment extends PreferenceFragment {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       addPreferencesFromResource(ArrayIds.sound_display_settings);

       final SubscriptionManager2 subMgr = SubscriptionManager2.getInstance(GarminMobileApplication.getContext());
       // The voice item stays enabled only when awaitKey(1) returns true.
       if (!subMgr.awaitKey(1)) {
          final Preference voice = getPreferenceManager().findPreference("voice_personality");
          voice.setEnabled(false);
       }

       if (GarminMobileApplication.hasBluetooth()) {
          if (SettingsPrefs.isPaidSubscription(GarminMobileApplication.getContext())) {
             // everything enabled
          } else {
             // hud is listed but disabled
             final Preference hud = getPreferenceManager().findPreference("hud_settings_menu");
             hud.setEnabled(false);
          }
       } else {
          // no hud available
          final PreferenceScreen prefsTop = (PreferenceScreen) findPreference("base_settings");
          // The HUD entry must be removed from its parent screen, so "base_settings" has to be the
          // screen holding "hud_settings_menu".
          prefsTop.removePreference(findPreference("hud_settings_menu"));
       }

       final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GarminMobileApplication.getContext());
       boolean enabled = prefs.getBoolean("speed_limits_alerts", true);
       final ListPreference alertThreshold = (ListPreference) findPreference("speed_limits_alerts_threshold");

       // if speed alerts are turned off, reset the threshold to the first entry and turn the alerts back on
       if (!enabled) {
          // Opening this screen with alerts off selects the first threshold and writes the alerts
          // flag back to true with commit, so both take effect at once.
          alertThreshold.setValueIndex(0);
          final SharedPreferences.Editor edit = prefs.edit();
          edit.putBoolean("speed_limits_alerts", true);
          edit.commit();
       }

       // Unit type 1 selects the secondary labels; any other value, including the default 0 when
       // unset, selects the primary ones. Only the entries change, so stored values are untouched.
       final int type = SettingsPrefs.getIntPreference(GarminMobileApplication.getContext(), "distance_units", 0);
       if (type != 1) {
          alertThreshold.setEntries(ArrayRes.speed_limit_thresholds);
       } else {
          alertThreshold.setEntries(ArrayRes.speed_limit_thresholds_secondary);
       }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
       View view = super.onCreateView(inflater, container, savedInstanceState);
       if (GarminMobileApplication.getDataManager().isDayMode()) {
          view.setBackgroundColor(Color.WHITE);
       }
       return view;
    }
}
