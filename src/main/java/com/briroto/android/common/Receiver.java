/*
 * Gets location updates and integer state changes; Controller.setListener registers one.
 */
package com.briroto.android.common;

public interface Receiver extends Item
{
    void locationChanged(Measure location);

    void stateChanged(int state);
}
