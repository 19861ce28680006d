/*
 * Empty package-private implementation of com.b.a.k, instantiated as StatusCode3's
 * internalValueMap.
 */
package com.garmin.mapdata;

final class StatusCodeMap2 implements com.b.a.k {
}
