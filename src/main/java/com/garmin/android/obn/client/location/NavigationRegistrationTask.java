package com.garmin.android.obn.client.location;

import android.os.AsyncTask;

import com.garmin.android.obn.client.GarminMobileApplication;

/**
 * Registers the GPS simulator for navigation updates off the calling thread.
 */
final class NavigationRegistrationTask extends AsyncTask<Object, Integer, Object> {

    /** Reference to GPS simulator to use for registration. */
    final GpsSimulatorService service;

    /**
     * Default constructor.
     * 
     * @param service simulator service to notify
     */
    NavigationRegistrationTask(GpsSimulatorService service) {
        super();
        this.service = service;
    }

    /**
     * @see android.os.AsyncTask#doInBackground(Object[])
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        // Naming the pool thread makes this registration identifiable in thread dumps.
        Thread.currentThread().setName("requestNavigationUpdates:GPSSimulator AsyncTask");
        // Registration runs on the AsyncTask background thread; the result is always null.
        GarminMobileApplication.getNavigation().addNavListener(service);
        return null;
    }
}
