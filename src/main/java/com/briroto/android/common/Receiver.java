package com.briroto.android.common;

public interface Receiver extends Item
{
    /**
     * InternalChannel extends this, so channels receive state and measure updates.
     */
    void setState(int state);

    void setMeasure(Measure measure);
}
