/*
 * Builds a preference screen of map layer checkboxes, each tied to one bit of the map_layers
 * integer, plus a category of POI-type checkboxes tied to bits of poi_on_map. onCreate reads both
 * masks and checks each box whose bit is set; onPause ORs the checked values back into the masks
 * and commits them. The category is attached only while the layer with value 8 is checked, which
 * onPreferenceClick toggles. Checking the layer with value 512 can first show dialog 12, whose
 * buttons and cancel go to MapLayerCancelListener. An optional map view list, requested by the
 * SHOW_MAP_VIEW extra, comes before the layers.
 */
package com.garmin.android.obn.client.settings2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.garmin.android.obn.client.ArrayIds;
import com.garmin.android.obn.client.ArrayRes;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.apps.social.FacebookHelper;
import com.garmin.android.obn.client.apps.social.FoursquareApi;

public class MapLayerSettings extends GarminSettings implements OnPreferenceClickListener {
    /**
     * Kept while detached from the screen so that onPreferenceClick can attach it again and
     * onPause can read its children.
     */
    private PreferenceCategory poiCategory;
    /**
     * Number of layer checkboxes; onPause finds them by position using this count.
     */
    private int layerCount;
    private boolean showMapView;
    private MapLayerCancelListener layerDialogListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showMapView = this.getIntent().getBooleanExtra("SHOW_MAP_VIEW", false);

        Resources res = getResources();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The default 39 has bits 1, 2, 4 and 32 set. For example, a layer with value 8 starts
        // unchecked because 39 & 8 is 0.
        int mapLayers = prefs.getInt("map_layers", 39);

        this.addPreferencesFromResource(ArrayIds.map_layer_settings);
        PreferenceScreen root = getPreferenceScreen();

        // The map view list is added first, so it takes position 0 and every layer checkbox shifts
        // up by one, which onPause allows for.
        if (showMapView) {
            GarminListPreference lp = new GarminListPreference(this);
            lp.setTitle(res.getString(StringIds.map_view));
            lp.setDialogTitle(res.getString(StringIds.map_view));
            root.addPreference(lp);
            lp.setEntries(res.getStringArray(ArrayRes.map_view_entries));
            lp.setEntryValues(res.getStringArray(ArrayRes.map_view_values));
            lp.setKey("map_view");
            lp.markConnectionRequired();
            // Shows the stored int map_view as a string, default 0.
            lp.setValue(String.valueOf(SettingsPrefs.getIntPreferenceValue(prefs, "map_view", 0)));
        }

        boolean poiLayerEnabled = false;
        String[] entries = res.getStringArray(ArrayRes.map_layer_entries);
        int[] values = res.getIntArray(ArrayRes.map_layer_values);
        int size = layerCount = entries.length;
        for (int i = 0; i < size; i++) {
            int value = values[i];

            IndexedCheckBoxPreference cbp = new IndexedCheckBoxPreference(this, value);
            cbp.setTitle(entries[i]);
            cbp.setChecked((mapLayers & value) != 0);
            root.addPreference(cbp);

            // These layers are only available with paid subscription
            if ((value == 1) || (value == 32)) {
                cbp.setEnabled(SettingsPrefs.isPaidSubscription(this));
            }

            // The layer with value 1024 can be changed only while FacebookHelper reports a login.
            if (value == 1024) {
                cbp.setEnabled(FacebookHelper.isLoggedIn(this));
            }

            // Handle Foursquare layer and POI layer
            if (value == 512) {
                cbp.setOnPreferenceClickListener(this);
                // Only one cancel listener is kept, bound to the 512 checkbox, and dialog 12 uses
                // it.
                layerDialogListener = new MapLayerCancelListener(this, this, cbp);
            }

            if (value == 8) {
                poiLayerEnabled = (mapLayers & value) != 0;
                cbp.setOnPreferenceClickListener(this);
            }
        }

        PreferenceCategory category = new PreferenceCategory(this);
        category.setTitle(StringIds.poi_on_map_title);
        root.addPreference(category);
        poiCategory = category;
        if (poiLayerEnabled) {
            root.addPreference(category);
        }

        int poiTypes = SettingsPrefs.getPoiOnMap(this);
        String[] poiEntries = getResources().getStringArray(ArrayRes.poi_on_map_entries);
        String[] poiValues = getResources().getStringArray(ArrayRes.poi_on_map_values);
        size = poiEntries.length;
        for (int i = 0; i < size; i++) {
            if (i == 9) {
                continue; // don't show this one
            }
            // POI values are stored as strings and parsed here; a non-numeric entry would throw
            // NumberFormatException.
            int value = Integer.parseInt(poiValues[i]);
            IndexedCheckBoxPreference cbp = new IndexedCheckBoxPreference(this, value);
            cbp.setTitle(poiEntries[i]);
            cbp.setChecked((poiTypes & value) != 0);
            category.addPreference(cbp);
        }

        // The category is fully built, then detached when the POI layer starts off; poiCategory
        // keeps it and its children for later.
        if (!poiLayerEnabled) {
            root.removePreference(poiCategory);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // save off the selected layers
        PreferenceScreen prefs = getPreferenceScreen();
        // Example: with the map view list and 5 layers, count is 6 and positions 1 to 5 are read.
        int count = showMapView ? layerCount + 1 : layerCount;
        int mapLayers = 0;
        for (int i = showMapView ? 1 : 0; i < count; i++) {
            IndexedCheckBoxPreference cbp = (IndexedCheckBoxPreference) prefs.getPreference(i);
            mapLayers |= cbp.getCheckedValue();
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor e = sp.edit();
        e.putInt("map_layers", mapLayers);

        if (prefs.getPreferenceCount() > layerCount) {
            // save off the selected POI types
            PreferenceCategory category = poiCategory;
            int poiTypes = 0;
            count = category.getPreferenceCount();
            for (int i = 0; i < count; i++) {
                IndexedCheckBoxPreference cbp = (IndexedCheckBoxPreference) category.getPreference(i);
                poiTypes |= cbp.getCheckedValue();
            }
            e.putInt("poi_on_map", poiTypes);
        }
        // A single commit writes both masks.
        e.commit();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            // Dialog 12 warns about the Foursquare layer. OK, Cancel and dismissal by back all go
            // to the same listener.
            case 12: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(StringIds.foursquare_layer_warning);
                builder.setOnCancelListener(layerDialogListener);
                builder.setPositiveButton(android.R.string.ok, layerDialogListener);
                builder.setNegativeButton(android.R.string.cancel, layerDialogListener);
                dialog = builder.create();
                break;
            }
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Only the 512 and 8 layer checkboxes register this listener, so the cast holds.
        // Preference.performClick calls onClick before the listener, so isChecked already gives
        // the toggled state.
        IndexedCheckBoxPreference cb = (IndexedCheckBoxPreference) preference;

        if (cb.value == 512) {
            // Ask for confirmation before enabling the Foursquare layer
            if (FoursquareApi.shouldShowFoursquareWarning(this)) {
                // Returns false after showing the warning. When no warning is needed, it returns
                // true and shows no dialog.
                showDialog(12);
                return false;
            }
            return true;
        }

        // For the layer with value 8, checking attaches the POI category and unchecking detaches
        // it.
        if (cb.isChecked()) {
            getPreferenceScreen().addPreference(poiCategory);
        } else {
            getPreferenceScreen().removePreference(poiCategory);
        }

        return true;
    }
}
