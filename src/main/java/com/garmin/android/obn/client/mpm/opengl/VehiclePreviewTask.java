package com.garmin.android.obn.client.mpm.opengl;

import android.os.AsyncTask;

import com.garmin.android.obn.client.settings2.SettingsPrefs;

/**
 * Looks up the icon file of a vehicle (1 = pedestrian, any other value = car) off the UI thread
 * and hands it to the map builder of the screen that asked, while that screen still has one.
 */
final class VehiclePreviewTask extends AsyncTask<AbstractOpenGlMapActivity, Void, String> {
    private final AbstractOpenGlMapActivity activity;
    private final int vehicleModel;

    VehiclePreviewTask(AbstractOpenGlMapActivity activity, int vehicleModel) {
        this.activity = activity;
        this.vehicleModel = vehicleModel;
    }

    @Override
    protected final String doInBackground(AbstractOpenGlMapActivity... params) {
        return SettingsPrefs.getVehicleIconPath(params[0], vehicleModel);
    }

    @Override
    protected final void onPostExecute(String vehicle) {
        OpenGlMapBuilder builder = activity.mapBuilder;
        if (builder != null && vehicle != null) {
            builder.setVehicle(vehicle);
        }
    }
}
