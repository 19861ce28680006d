/*
 * Declares an empty package-private implementation of com.b.a.k, which StatusCode5 creates for its
 * PARSER field.
 */
package com.garmin.mapdata;

final class StatusCodeParser2 implements com.b.a.k {
}
