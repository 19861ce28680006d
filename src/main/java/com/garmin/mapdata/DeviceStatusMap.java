/*
 * Empty com.b.a.k implementation held by DeviceStatus3 as internalValueMap.
 */
package com.garmin.mapdata;

final class DeviceStatusMap
        implements com.b.a.k {
    DeviceStatusMap() {
    }
}
