package com.garmin.mapdata;

import com.b.a.k;

/**
 * Value map for {@link Resolution}.
 */
final class ResolutionParser implements k {
}
