package com.briroto.android.hal;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;

import com.briroto.android.common.Controller;
import com.briroto.android.common.Measure;
import com.briroto.android.common.Receiver;
import com.briroto.android.common.Viewport;
import com.briroto.android.hal.gms.common.ConnectionFailureListener;
import com.briroto.android.hal.gms.common.ConnectionListener;
import com.briroto.android.hal.gms.common.PlayServices;
import com.briroto.android.hal.gms.location.FusedLocationClient;
import com.briroto.android.hal.gms.location.LocationUpdateListener;
import com.briroto.android.hal.gms.location.UpdateRequest;

/**
 * Controller backed by the fused location client. m_active is true only between onConnected and
 * onDisconnected or stop. Requests go to the client only while active; otherwise the latest
 * request waits in m_settings until onConnected submits it.
 */
final class LocationProviderFuse implements
        Controller,
        ConnectionListener,
        ConnectionFailureListener,
        LocationUpdateListener
{
    //=========================================================================
    // Static Methods
    //=========================================================================

    public static boolean isAvailable(Context context)
    {
        // Any throw from the availability checks counts as unavailable, so callers need no
        // exception handling.
        try {
            return (PlayServices.isInstalled(context) && PlayServices.isUsable(context))
                    && FusedLocationClient.isLocationSupported();
        }
        catch (Throwable t)
        {
            // Treat any failure as unavailable.
        }
        return false;
    }

    //=========================================================================
    // Constructors
    //=========================================================================

    public LocationProviderFuse(Context context)
    {
        m_context = context;
        // Starts at 1, so the first setPriorityMode call with 2 or 3 always notifies the listener.
        m_priorityMode = 1;
        m_active = false;
        // Builds m_settings now. Because m_active is still false, nothing is submitted until the
        // client connects.
        applySettings(LocationProvider.createSettings(3));
    }

    //=========================================================================
    // ConnectionListener Methods
    //=========================================================================

    /**
     * Called when connection was successful.
     */
    @Override
    public void onConnected()
    {
        // Set before submitting, so applySettings calls from now on resubmit directly instead of
        // waiting.
        m_active = true;

        // Requested notifications.
        m_fusedClient.requestLocationUpdates(m_settings, this);

        // Report when location is turned off in the system settings.
        if (!isLocationModeOn()) {
            // The request stays in place while location is off. Mode 3 is reported again once a
            // fix arrives in onLocationUpdate.
            setPriorityMode(2);
        }
    }

    @Override
    public void onDisconnected()
    {
        m_active = false;
    }

    //=========================================================================
    // LocationUpdateListener Methods
    //=========================================================================

    /**
     * Called when new location has been received.
     */
    @Override
    public void onLocationUpdate(Location location)
    {
        // With no listener set, fixes are dropped and the priority mode is not updated.
        if (null != m_listener) {
            Measure m = LocationProvider.toLocationInfo(location);

            // We got the location, so things must be good.
            setPriorityMode(3);

            // Send out notification about received location.
            m_listener.locationChanged(m);
        }
    }

    //=========================================================================
    // Controller Methods
    //=========================================================================

    @Override
    public void start()
    {
        // A non-null client means start already ran, so a second start does nothing until stop
        // clears it.
        if (null == m_fusedClient)
        {
            // Create client for Google location services.
            m_fusedClient = new FusedLocationClient(m_context, this, this);

            // Connect for location updates.
            m_fusedClient.connect();
        }
    }

    @Override
    public void stop()
    {
        if (null != m_fusedClient)
        {
            // Disconnect from Google location services.
            m_fusedClient.disconnect();

            // Discard a client.
            m_fusedClient = null;
            // Cleared here so getLocation and applySettings stop using the discarded client
            // without waiting for onDisconnected.
            m_active = false;
        }
    }

    @Override
    public Measure getLastKnownLocation()
    {
        Measure info = null;
        // Returns null when not started, not yet connected, or when the client has no last fix.
        if (null != m_fusedClient && m_active)
        {
            Location location = m_fusedClient.getLastLocation();
            if (null != location)
            {
                info = LocationProvider.toLocationInfo(location);
            }
        }
        return info;
    }

    @Override
    public void setListener(Receiver rcv)
    {
        m_listener = rcv;
    }

    @Override
    public void applySettings(Viewport set)
    {
        // Fall back to default settings if none were provided.
        if (null == set) {
            // A null argument gets the same defaults the constructor uses.
            set = LocationProvider.createSettings(3);
        }

        // Describes parameters of our request.
        UpdateRequest r = UpdateRequest.create();
        r.setMode(set.getMode());
        // The frequency is cast to long, so any fractional part is dropped.
        r.setInterval((long)set.getFrequency());
        m_settings = r;

        // Only submit if active.
        if (m_active)
        {
            // Resubmits while connected. When inactive, the request is only stored and onConnected
            // submits it.
            m_fusedClient.requestLocationUpdates(m_settings, this);
        }
    }

    //=========================================================================
    // Overrides
    //=========================================================================

    /**
     * Returns the fully qualified name of this class.
     *
     * @return  the fully qualified name of this class.
     */
    @Override
    public String toString() {
        return "com.briroto.android.hal.LocationProviderFuse";
    }

    //=========================================================================
    // Private Methods
    //=========================================================================

    private void setPriorityMode(int priorityMode) {
        // Notifies only on a change, so a stream of fixes at mode 3 produces a single
        // stateChanged.
        if (priorityMode != m_priorityMode) {
            m_priorityMode = priorityMode;
            if (null != m_listener) {
                m_listener.stateChanged(m_priorityMode);
            }
        }
    }

    /**
     * Returns whether location is turned on in the system settings.
     *
     * @return  true if location mode is on or the GPS provider is enabled.
     */
    @SuppressWarnings("deprecation")
    private boolean isLocationModeOn() {
        // Before KitKat, or when LOCATION_MODE is absent, location counts as on only if the
        // allowed-providers list contains "gps". A network-only setting therefore reads as off.
        boolean rc = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            try {
                int mode = Settings.Secure.getInt(m_context.getContentResolver(),
                    Settings.Secure.LOCATION_MODE);
                return (Settings.Secure.LOCATION_MODE_OFF != mode);
            }
            catch (Settings.SettingNotFoundException t)
            {
            }
        }

        // Returns a comma separated string of location providers that the user has enabled.
        String available = Settings.Secure.getString(m_context.getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        // Look for GPS provider.
        rc = available.contains("gps");

        return rc;
    }

    //=========================================================================
    // Private Data
    //=========================================================================

    private FusedLocationClient m_fusedClient;
    private UpdateRequest m_settings;
    private Receiver m_listener;
    private Context m_context;
    private int m_priorityMode;
    private boolean m_active;
}
