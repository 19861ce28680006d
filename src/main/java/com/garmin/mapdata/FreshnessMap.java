/*
 * Memberless com.b.a.k implementation; Freshness keeps one instance in a static field.
 */
package com.garmin.mapdata;

final class FreshnessMap implements com.b.a.k {
    FreshnessMap() {
    }
}
