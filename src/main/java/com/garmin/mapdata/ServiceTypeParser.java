/*
 * Declares an empty package-private implementation of com.b.a.k, which ServiceType creates for its
 * PARSER field.
 */
package com.garmin.mapdata;

final class ServiceTypeParser implements com.b.a.k {
}
