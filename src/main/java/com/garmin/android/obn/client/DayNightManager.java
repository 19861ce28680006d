package com.garmin.android.obn.client;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.garmin.android.obn.client.settings2.SettingsPrefs;
import com.garmin.android.obn.client.util.SunTimeCalculator;
import com.garmin.android.obn.client.util.fixed.GeoDistance;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-wide day/night state. The preference "day_night_mode" picks it: 1 is always day, 2 always
 * night, anything else (auto) follows the sun at the last known position (day when no position is
 * known). Screens take their theme from applyTheme and restart when listeners hear of a change.
 * The subscription state ("paid_subscription") is reported to the same listeners.
 */
public final class DayNightManager implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String TAG = DayNightManager.class.getSimpleName();

    static final String MODE_KEY = "day_night_mode";
    static final int MODE_DAY = 1;
    static final int MODE_NIGHT = 2;

    /** Longest wait between two looks at the sun in auto mode. */
    private static final long MAX_CHECK_INTERVAL = 3600000L;

    private final Context context;
    private final CopyOnWriteArrayList<DayNightListener> listeners = new CopyOnWriteArrayList<DayNightListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable sunCheck = new Runnable() {
        public void run() {
            update();
        }
    };
    private boolean nightMode;
    private boolean subscribed;

    public DayNightManager(Context context) {
        this.context = context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.registerOnSharedPreferenceChangeListener(this);
        nightMode = computeNightMode(System.currentTimeMillis());
        subscribed = SettingsPrefs.isPaidSubscription(context);
    }

    public void addDayNightListener(DayNightListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeDayNightListener(DayNightListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sets the theme of the current mode on the activity (before its views are made).
     *
     * @return the theme applied
     */
    public int applyTheme(Activity activity) {
        int theme = getCurrentTheme();
        activity.setTheme(theme);
        return theme;
    }

    public int getCurrentTheme() {
        return isNightMode() ? StyleIds.night_theme : StyleIds.default_theme;
    }

    public synchronized boolean isNightMode() {
        return nightMode;
    }

    public boolean isDayMode() {
        return !isNightMode();
    }

    public synchronized boolean isSubscribed() {
        return subscribed;
    }

    /**
     * A touch on a control is a cheap moment to look at the sun again.
     */
    public void notifyUserInteraction() {
        update();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (MODE_KEY.equals(key) || "paid_subscription".equals(key)) {
            update();
        }
    }

    /**
     * Works the mode and the subscription state out again and tells every listener if either
     * changed.
     */
    final void update() {
        boolean night = computeNightMode(System.currentTimeMillis());
        boolean sub = SettingsPrefs.isPaidSubscription(context);
        boolean changed;
        synchronized (this) {
            changed = night != nightMode || sub != subscribed;
            nightMode = night;
            subscribed = sub;
        }
        if (changed) {
            Log.i(TAG, "night mode " + night + ", subscribed " + sub);
            for (DayNightListener listener : listeners) {
                listener.onDayNightChanged();
            }
        }
    }

    private boolean computeNightMode(long now) {
        handler.removeCallbacks(sunCheck);
        int mode = SettingsPrefs.getIntPreference(context, MODE_KEY, 0);
        if (mode == MODE_DAY) {
            return false;
        } else if (mode == MODE_NIGHT) {
            return true;
        }
        long nextCheck = now + MAX_CHECK_INTERVAL;
        boolean night = false;
        Location location = getLastLocation();
        if (location != null) {
            long[] sunTimes = SunTimeCalculator.computeSunTimes(
                    GeoDistance.toFixedAngle(location.getLatitude()),
                    GeoDistance.toFixedAngle(location.getLongitude()), now);
            long sunrise = sunTimes[0];
            long sunset = sunTimes[1];
            // {-1, -1}: the sun neither rises nor sets today; stay in day mode.
            if (sunrise != -1L || sunset != -1L) {
                night = now < sunrise || now >= sunset;
                if (now < sunrise) {
                    nextCheck = Math.min(nextCheck, sunrise);
                } else if (now < sunset) {
                    nextCheck = Math.min(nextCheck, sunset);
                }
            }
        }
        handler.postDelayed(sunCheck, nextCheck - now);
        return night;
    }

    private Location getLastLocation() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (lm == null) {
            return null;
        }
        try {
            for (String provider : lm.getProviders(false)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            Log.w(TAG, "no location permission", e);
        }
        return best;
    }
}
