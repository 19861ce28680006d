/*
 * Holds no members; the final class only declares its name in this package.
 */
package com.garmin.mapdata;

public final class ServiceProto {
}
