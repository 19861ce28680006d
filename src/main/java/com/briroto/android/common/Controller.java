/*
 * A position source that can be started and stopped. It reports to a Receiver and takes Viewport
 * settings.
 */
package com.briroto.android.common;

public interface Controller extends Item
{
    void start();

    void stop();

    Measure getLastKnownLocation();

    void setListener(Receiver listener);

    void applySettings(Viewport settings);
}
