/*
 * Declares an empty final class with no fields or methods.
 */
package com.garmin.mapdata;

public final class EmptyMessage {
}
