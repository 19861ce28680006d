package com.briroto.android.hal;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;

import com.briroto.android.common.Controller;
import com.briroto.android.common.Measure;
import com.briroto.android.common.Receiver;
import com.briroto.android.common.Viewport;
import com.briroto.android.core.Factory;
import com.briroto.android.core.LocationPoint;
import com.briroto.android.core.Logger;

import java.util.Iterator;

/**
 * State codes 1–4 are combined from the network and GPS sub-states. A GPS fix suppresses network
 * updates until GpsIdleTimer clears gpsFixed.
 */
final class LocationProvider implements Controller
{
    public LocationProvider(Context context)
    {
        // Save context
        this.context = context;

        // Set defaults
        state = 1;
        networkState = 1;
        gpsState = 1;
        handler = new Handler();
        lastLocation = null;
        gpsFixed = false;
        // locationManager is still null here, so this only stores the defaults. Nothing starts
        // listening until start().
        applySettings(null);
    }

    @Override
    public final void start()
    {
        if (null == locationManager)
        {
            // Protect against exceptions from the system
            try
            {
                // Query location manager
                locationManager = (LocationManager)context.getSystemService( Context.LOCATION_SERVICE );
                startGps();
                startNetwork();
                startPassive();
            }
            catch (Throwable ex)
            {
                Logger.logException(ex, false);
                // Tears down any listeners that started before the failure and clears
                // locationManager, so start() can be retried.
                stop();
            }
        }
    }

    @Override
    public final void stop()
    {
        if (null != locationManager)
        {
            // Protect against exceptions from the system
            try
            {
                // Stop listener
                stopNetwork();
                stopGps();
                stopPassive();
            }
            catch (Throwable ex)
            {
                Logger.logException(ex, false);
            }

            // Clean up
            locationManager = null;
        }
    }

    @Override
    public final Measure getLastKnownLocation()
    {
        Location location = null;
        try
        {
            // Query the location manager for its last known location
            LocationManager lm = (LocationManager)context.getSystemService( Context.LOCATION_SERVICE );
            Iterator<String> iter = lm.getProviders(true).iterator();
            location = null;
            while (iter.hasNext())
            {
                Location next = lm.getLastKnownLocation(iter.next());
                if ((null != next) && isBetterLocation(next, location))
                {
                    location = next;
                }
            }
        }
        catch (Throwable ex)
        {
        }
        // Null when no provider has a fix, or when the system threw.
        return (null == location) ? null : toLocationInfo(location);
    }

    @Override
    public final void setListener(Receiver listener)
    {
        this.listener = listener;
    }

    @Override
    public final void applySettings(Viewport config)
    {
        // Save config
        settings = config;

        // Read enabled providers
        if (null != settings)
        {
            int providers = settings.getProviders();
            // Bit 1 is network, 2 is GPS, 4 is passive. Example: 5 enables network and passive
            // only.
            networkEnabled = (0 != (providers & 1));
            gpsEnabled = (0 != (providers & 2));
            passiveEnabled = (0 != (providers & 4));
        }
        else
        {
            // With no config, network and GPS are on and passive is off.
            networkEnabled = true;
            gpsEnabled = true;
            passiveEnabled = false;
        }

        // Detach from providers
        stopGps();
        stopNetwork();
        stopPassive();
        // Cleared so the first fix under the new settings is always accepted.
        lastLocation = null;

        // Hookup to provider
        if (null != locationManager)
        {
            startGps();
            startNetwork();
            startPassive();
        }
    }

    public static Viewport createSettings(int presetId)
    {
        Viewport config = null;
        // Only presets 0–3 are known. Any other id returns null.
        switch (presetId)
        {
            case 0:
                config = Factory.newConfig(presetId, 1);
                break;
            case 1:
                config = Factory.newConfig(presetId, 0);
                break;
            case 2:
                config = Factory.newConfig(presetId, 0);
                break;
            case 3:
                config = Factory.newConfig(presetId, 0);
                break;
        }
        return config;
    }

    protected final boolean handleLocation(Location location)
    {
        boolean success = false;
        // With no listener the fix is dropped and lastLocation is kept, so callers don't change
        // state.
        if (null != listener)
        {
            // Check if this is a better location than already found
            if (isBetterLocation(location, lastLocation))
            {
                lastLocation = location;
                Measure info = toLocationInfo(location);
                listener.locationChanged(info);
                success = true;
            }
        }
        return success;
    }

    public static Measure toLocationInfo(Location location)
    {
        // Fields the fix lacks become NaN instead of 0.
        float speed = Float.NaN;
        if (location.hasSpeed())
        {
            speed = location.getSpeed();
        }

        float course = Float.NaN;
        if (location.hasBearing())
        {
            course = location.getBearing();
        }

        float altitude = Float.NaN;
        if (location.hasAltitude())
        {
            altitude = (float)location.getAltitude();
        }

        float accuracy = Float.NaN;
        if (location.hasAccuracy())
        {
            accuracy = location.getAccuracy();
        }

        return new LocationPoint(
            location.getTime(),
            location.getLatitude(),
            location.getLongitude(),
            altitude,
            course,
            accuracy,
            speed,
            Float.NaN);
    }

    private void setState(int newState)
    {
        // Listeners are told only about real changes.
        if (newState != this.state)
        {
            this.state = newState;
            if (null != listener)
            {
                listener.stateChanged(this.state);
            }
        }
    }

    private void updateState()
    {
        // Example: network 2 and GPS 4 gives 4. Network 3 and GPS 2 gives 3. Equal sub-states give
        // that value.
        if (networkState == gpsState)
        {
            setState(gpsState);
        }
        else
        {
            if ((3 == networkState) || (3 == gpsState))
            {
                setState(3);
            }
            else
            {
                if ((1 == networkState) || (1 == gpsState))
                {
                    setState(1);
                }
                else
                {
                    setState(4);
                }
            }
        }
    }

    protected final void setNetworkState(int newState)
    {
        if (newState != networkState)
        {
            // Never step down from state 3 to state 1
            if ((1 != newState) || (3 != networkState))
            {
                networkState = newState;
                updateState();
            }
        }
    }

    protected final void setGpsState(int newState)
    {
        if (newState != gpsState)
        {
            // Never step down from state 3 to state 1
            if ((1 != newState) || (3 != gpsState))
            {
                gpsState = newState;
                updateState();
            }
        }
    }

    protected final void startNetwork()
    {
        // Start listener
        if (!gpsFixed && (null == networkListener) && networkEnabled)
        {
            networkListener = new NetworkListener(this);
            networkListener.start(locationManager);
        }
    }

    protected final void stopNetwork()
    {
        // Remove listener
        if (null != networkListener)
        {
            networkListener.stop(locationManager);
            networkListener = null;
        }
    }

    private void startPassive()
    {
        // Start listener
        if ((null == passiveListener) && passiveEnabled)
        {
            passiveListener = new PassiveLocationListener(this, (byte)0);
            passiveListener.startListening(locationManager);
        }
    }

    private void stopPassive()
    {
        // Remove listener
        if (null != passiveListener)
        {
            passiveListener.stopListening(locationManager);
            passiveListener = null;
        }
    }

    private void startGps()
    {
        // Guarded by gpsEnabled. minTime and minDistance come from the settings, or 0 with no
        // config.
        if ((null == gpsListener) && gpsEnabled)
        {
            // Set repeat time and distance according to config
            long minTime = 0;
            float minDistance = 0;
            if (null != settings)
            {
                minTime = settings.getMinTime();
                minDistance = (float)settings.getMinDistance();
            }

            // Start listener
            gpsListener = new GpsListener(this);
            gpsListener.start(locationManager, minTime, minDistance);
        }
    }

    private void stopGps()
    {
        // Remove listener
        if (null != gpsListener)
        {
            gpsListener.stop(locationManager);
            gpsListener = null;
        }
    }

    protected final void startGpsTimer()
    {
        if (null == gpsTimer)
        {
            Logger.log(1, "[LocationProvider] Starting location timer");
            gpsTimer = new GpsIdleTimer(this);
            // postDelayed() returns false when the looper is exiting. Clearing the field lets a
            // later call try again.
            if (!handler.postDelayed(gpsTimer, 10000L))
            {
                gpsTimer = null;
            }
        }
    }

    protected final void stopGpsTimer()
    {
        // Remove listener
        if (null != gpsTimer)
        {
            Logger.log(1, "[LocationProvider] Stopping location timer");
            handler.removeCallbacks(gpsTimer);
            gpsTimer = null;
        }
    }

    @Override
    public final String toString()
    {
        return "com.briroto.android.hal.LocationProvider";
    }

    private static boolean isBetterLocation(Location location, Location currentBestLocation)
    {
        boolean success = false;
        if (null != currentBestLocation)
        {
            // Check whether the new location fix is newer or older
            long timeDelta = location.getTime() - currentBestLocation.getTime();
            // 120000 ms is 2 minutes. Outside that window, age alone decides.
            boolean isSignificantlyNewer = timeDelta > 120000L;
            boolean isSignificantlyOlder = timeDelta < -120000L;
            boolean isNewer = timeDelta > 0;

            if (isSignificantlyNewer)
            {
                // If it's been more than two minutes since the current location, use the new location
                success = true;
            }
            else if (isSignificantlyOlder)
            {
                // If the new location is more than two minutes older, reject it
                success = false;
            }
            else
            {
                // Check whether the new location fix is more or less accurate
                int accuracyDelta = (int)(location.getAccuracy() - currentBestLocation.getAccuracy());
                boolean isLessAccurate = accuracyDelta > 0;
                boolean isMoreAccurate = accuracyDelta < 0;
                // A fix more than 200 m worse is accepted only under the rules above, never under
                // the same-provider rule below.
                boolean isSignificantlyLessAccurate = accuracyDelta > 200;

                // Check if the old and new location are from the same provider
                boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

                // Determine location quality using a combination of timeliness and accuracy
                if (isMoreAccurate)
                {
                    success = true;
                }
                else if (isNewer && !isLessAccurate)
                {
                    success = true;
                }
                else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider)
                {
                    success = true;
                }
            }
        }
        else
        {
            // Nothing to compare against, accept this update
            success = true;
        }
        return success;
    }

    private static boolean isSameProvider(String provider1, String provider2)
    {
        if (provider1 == null)
        {
          // Two null providers count as the same.
          return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    private Context context;
    private LocationManager locationManager;
    private int state;
    /**
     * Package-private because the listeners and the timer write these directly.
     */
    int networkState;
    int gpsState;
    private Handler handler;
    private Location lastLocation;
    private Viewport settings;
    private NetworkListener networkListener;
    private GpsListener gpsListener;
    private PassiveLocationListener passiveListener;
    GpsIdleTimer gpsTimer;
    boolean gpsFixed;
    private Receiver listener;
    private boolean networkEnabled;
    private boolean gpsEnabled;
    private boolean passiveEnabled;

}
