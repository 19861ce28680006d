/*
 * Empty implementation of k; ResultCode keeps one instance in its static converter field.
 */
package com.garmin.mapdata;

import com.b.a.k;

final class ResultCodeConverter implements k {
}
