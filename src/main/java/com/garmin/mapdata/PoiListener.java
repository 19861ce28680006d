/*
 * An empty package-private com.b.a.k implementation with no members of its own.
 */
package com.garmin.mapdata;

final class PoiListener implements com.b.a.k {
}
