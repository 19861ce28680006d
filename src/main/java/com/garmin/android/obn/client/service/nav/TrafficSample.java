package com.garmin.android.obn.client.service.nav;

/**
 * One GPS sample of a traffic probe: position in semicircles, time in seconds, speed in m/s and
 * bearing in units of 32768 per 180 degrees.
 */
final class TrafficSample {
    final int latitude;
    final int longitude;
    final long time;
    final int speed;
    final int bearing;

    TrafficSample(int latitude, int longitude, long time, int speed, int bearing) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
        this.speed = speed;
        this.bearing = bearing;
    }
}
