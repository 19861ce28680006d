/*
 * Supplies the object held by Status.internalValueMap; it declares no members.
 */
package com.garmin.mapdata;

final class StatusValueMap implements com.b.a.k {
}
