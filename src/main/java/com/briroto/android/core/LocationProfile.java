package com.briroto.android.core;

import com.briroto.android.common.Item;

/**
 * The location profile the server sends with the invite views (loc_profile): how the client
 * should sample and post its location. mode: background 0, foreground 1, not_viewing 2,
 * viewing 3, unknown -1.
 */
final class LocationProfile implements Item
{
    public final void setMode(int mode) { this.mode = mode; }

    public final void setDistance(double distance) { this.distance = distance; }

    public final void setAccuracy(double accuracy) { this.accuracy = accuracy; }

    public final void setActivity(int activity) { this.activity = activity; }

    public final void setPause(boolean pause) { this.pause = pause; }

    public final void setEnabled(int enabled) { this.enabled = enabled; }

    public final void setSource(int source) { this.source = source; }

    public final void setFrequency(int frequency) { this.frequency = frequency; }

    int mode = -1;
    double distance;
    double accuracy;
    int activity;
    boolean pause;
    int enabled;
    int source;
    int frequency;
}
