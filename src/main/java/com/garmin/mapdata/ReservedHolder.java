/*
 * Declares a public final class with no fields or methods, so it has only its implicit
 * constructor.
 */
package com.garmin.mapdata;

public final class ReservedHolder {
}
