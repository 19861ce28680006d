/*
 * Package-private class implementing com.b.a.k with no members of its own; Platform holds one
 * instance.
 */
package com.garmin.mapdata;

final class PlatformConverter implements com.b.a.k {
}
