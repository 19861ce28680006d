/*
 * Declares an empty package-private implementation of com.b.a.k, which LogEventType creates for
 * its PARSER field.
 */
package com.garmin.mapdata;

final class LogEventTypeParser implements com.b.a.k {
}
