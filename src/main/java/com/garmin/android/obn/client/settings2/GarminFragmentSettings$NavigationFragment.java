/*
 * Fragment that shows the navigation preference resource; after the superclass builds its view,
 * day mode paints the root white and night mode keeps the theme's background.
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

public class GarminFragmentSettings$NavigationFragment extends PreferenceFragment {

    @Override
    public void onCreate(final Bundle saveInstanceState) {
       super.onCreate(saveInstanceState);
       addPreferencesFromResource(ArrayIds.navigation_settings);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
       View view = super.onCreateView(inflater, container, savedInstanceState);
       // Checked once per view creation, so a later day/night change does not repaint this view.
       if (GarminMobileApplication.getDataManager().isDayMode()) {
          view.setBackgroundColor(Color.WHITE);
       }
       return view;
    }
}
