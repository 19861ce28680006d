package com.garmin.android.obn.client;

/** Resource ids read by the code, each taken from the generated R. */
public final class ResBool {

    public static final int alerts_enabled = R.bool.alerts_enabled;
    public static final int allowAllVoiceStudioFiles = R.bool.allowAllVoiceStudioFiles;
    public static final int c = R.integer.c;
    public static final int d = R.integer.d;
    public static final int defaultLatitude = R.integer.defaultLatitude;
    public static final int defaultLongitude = R.integer.defaultLongitude;
    public static final int distanceUnits = R.integer.distanceUnits;
    public static final int e = R.bool.e;
    public static final int f = R.bool.f;
    public static final int junction_max_width = R.integer.junction_max_width;
    public static final int junction_min_width = R.integer.junction_min_width;
    public static final int junction_padding = R.integer.junction_padding;
    public static final int language = R.integer.language;
    public static final int mapStyle = R.integer.mapStyle;
    public static final int preferred_language = R.integer.preferred_language;
    public static final int proxy_enabled = R.bool.proxy_enabled;
    public static final int proxy_port = R.integer.proxy_port;
    public static final int q = R.bool.q;
    public static final int routeSounds = R.bool.routeSounds;
    public static final int routingMode = R.integer.routingMode;
    public static final int traffic_probe = R.bool.traffic_probe;
    public static final int voice = R.integer.voice;

    private ResBool() {
    }
}
