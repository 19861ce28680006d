/*
 * The com.b.a.k type held as Resolution2's value map; it adds no members.
 */
package com.garmin.mapdata;

final class ResolutionMap
	implements com.b.a.k {
}
