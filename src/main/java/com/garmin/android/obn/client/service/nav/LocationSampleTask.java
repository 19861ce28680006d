/*
 * Collects GPS fixes as traffic probe samples and uploads them on a timer. addSample keeps at most
 * one accurate fix every ten seconds as a TrafficSample. run, scheduled as a TimerTask, either
 * hands the gathered list to a TrafficProbeRequest inside a CldQuery on a ListenableTask or
 * discards it. Both methods lock the task while touching the sample list, and onComplete only logs
 * a failed upload.
 */
package com.garmin.android.obn.client.service.nav;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;
import android.util.Log;

import com.garmin.android.obn.client.ResBool;
import com.garmin.android.obn.client.settings.MapSettings;
import com.garmin.android.obn.client.garminonline.cld.CldQuery;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.util.TaskListener;
import com.garmin.android.obn.client.util.fixed.GeoDistance;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

final class LocationSampleTask extends TimerTask implements TaskListener {
    private final Context context;
    private final boolean enabled;
    private List samples;
    private long lastSampleTime;

    public LocationSampleTask(final Context context) {
        this.context = context;
        // Read once from resources; when false, addSample and run do nothing for the life of the
        // task.
        this.enabled = context.getResources().getBoolean(ResBool.traffic_probe);
        samples = new ArrayList();
    }

    public final void addSample(Location location) {
        if (enabled) {
            // Locks this task, which run() also locks while sending or replacing the list.
            synchronized (this) {
                // Only accept locations with a known accuracy of at most 10.
                if (location.getAccuracy() >= 0.0F && location.getAccuracy() <= 10.0) {
                    // Throttling uses the device clock, not the fix's own timestamp.
                    long sampleTime = System.currentTimeMillis();
                    // Keep at most one sample every ten seconds.
                    if (sampleTime - lastSampleTime >= 10000) {
                        final int lat = GeoDistance.toFixedAngle(location.getLatitude());
                        final int lon = GeoDistance.toFixedAngle(location.getLongitude());
                        // Location time is in milliseconds, so this stores whole seconds.
                        final long time = location.getTime() / 1000;
                        final int speed = (int) location.getSpeed();
                        // Degrees are scaled so that 180 maps to 32768; for example, a bearing of
                        // 90 becomes 16384.
                        final int bearing = (int) (location.getBearing() * 32768.0f / 180.0f);
                        final TrafficSample sample = new TrafficSample(lat, lon, time, speed, bearing);
                        samples.add(sample);
                        lastSampleTime = sampleTime;
                    }
                }
            }
        }
    }

    @Override
    public final void run() {
        if (enabled) {
            final int mapSetting = MapSettings.getMapSetting(context);
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            final boolean useSimulator = prefs.getBoolean("gps_simulator", false);

            synchronized (this) {
                if (samples.size() > 0) {
                    // Samples are uploaded only when the simulator is off and the map setting is
                    // 3; in every other case they are dropped, so the list does not grow between
                    // runs.
                    if (!useSimulator && mapSetting == 3) {
                        TrafficProbeRequest probeRequest = new TrafficProbeRequest(context, samples);
                        final CldQuery query = new CldQuery(context, probeRequest);
                        final ListenableTask task = new ListenableTask(query, null);
                        task.addListener(this);
                        task.start();
                        // TrafficProbeRequest has already copied the list in its constructor, and
                        // the new list takes the next samples.
                        samples = new ArrayList();
                    } else {
                        samples.clear();
                    }
                }
            }
        }
    }

    @Override
    public final void onComplete(final ListenableTask task) {
        if (!task.isCancelled()) {
            try {
                // Check the result for an error.
                task.get();
            } catch (Exception e) {
                Throwable cause = e;
                // Unwraps ExecutionException so that the log shows the exception thrown during the
                // upload.
                if (cause instanceof ExecutionException) {
                    cause = e.getCause();
                }
                if (Log.isLoggable("TrafficProbe", Log.ERROR)) {
                    Log.e("TrafficProbe", "Unable get send traffic probe: " + cause.getMessage());
                }
            }
        }
    }
}
