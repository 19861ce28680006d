package com.briroto.android.core;

import com.briroto.android.common.Item;
import com.briroto.android.common.Viewport;

/**
 * The location profile the server sends with the invite views (loc_profile): how the client
 * should sample and post its location. mode: background 0, foreground 1, not_viewing 2,
 * viewing 3, unknown -1. It is applied to the location channel as its viewport: source is the
 * provider bits (1 network, 2 GPS, 4 passive), freq the interval between fixes in ms.
 */
final class LocationProfile implements Viewport
{
    public final void setMode(int mode) { this.mode = mode; }

    public final void setDistance(double distance) { this.distance = distance; }

    public final void setAccuracy(double accuracy) { this.accuracy = accuracy; }

    public final void setActivity(int activity) { this.activity = activity; }

    public final void setPause(boolean pause) { this.pause = pause; }

    public final void setEnabled(int enabled) { this.enabled = enabled; }

    public final void setSource(int source) { this.source = source; }

    public final void setFrequency(int frequency) { this.frequency = frequency; }

    @Override
    public final int getMode() { return mode; }

    @Override
    public final int getProviders() { return source; }

    @Override
    public final long getMinTime() { return frequency; }

    @Override
    public final double getMinDistance() { return distance; }

    @Override
    public final double getFrequency() { return frequency; }

    @Override
    public final boolean isEqualTo(Item object)
    {
        if (!(object instanceof LocationProfile))
        {
            return false;
        }
        LocationProfile other = (LocationProfile)object;
        return (mode == other.mode) && (distance == other.distance) && (accuracy == other.accuracy)
            && (activity == other.activity) && (pause == other.pause) && (enabled == other.enabled)
            && (source == other.source) && (frequency == other.frequency);
    }

    int mode = -1;
    double distance;
    double accuracy;
    int activity;
    boolean pause;
    int enabled;
    int source;
    int frequency;
}
