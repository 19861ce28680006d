/*
 * The com.b.a.k type held by StatusCode as its value map, with an empty body.
 */
package com.garmin.mapdata;

final class StatusCodeMap
	implements com.b.a.k {
}
