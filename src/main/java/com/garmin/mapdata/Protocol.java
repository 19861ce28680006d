/*
 * A public final class with no members, so it holds no state or behavior.
 */
package com.garmin.mapdata;

public final class Protocol {
}
