/*
 * Fragment form of the debug screen: it adds the same debug preference resource as the activity
 * but attaches no change listeners, so toggling preferences here only stores their values. After
 * the superclass builds the view, day mode paints its root white; otherwise the theme's background
 * is kept.
 */
package com.garmin.android.obn.client.settings2;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmin.android.obn.client.ArrayIds;
import com.garmin.android.obn.client.GarminMobileApplication;

public class GarminFragmentSettings$DebugFragment extends PreferenceFragment {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       addPreferencesFromResource(ArrayIds.debug_settings);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
       View view = super.onCreateView(inflater, container, savedInstanceState);
       // Checked once per view creation, so a day/night switch while the view exists does not
       // repaint it.
       if (GarminMobileApplication.getDataManager().isDayMode()) {
          view.setBackgroundColor(Color.WHITE);
       }
       return view;
    }
}
