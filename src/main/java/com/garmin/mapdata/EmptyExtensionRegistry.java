/*
 * Declares a package-private type implementing com.b.a.k, with no members of its own.
 */
package com.garmin.mapdata;

final class EmptyExtensionRegistry implements com.b.a.k {
}
