/*
 * Empty abstract base that VehicleSprite extends.
 */
package com.garmin.android.obn.client.mpm.vehicle;

public abstract class VehicleBase {
}
