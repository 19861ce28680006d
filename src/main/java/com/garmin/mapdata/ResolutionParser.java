package com.garmin.mapdata;

import com.google.protobuf.Internal;

/**
 * Value map for {@link Resolution}.
 */
final class ResolutionParser implements Internal.EnumLiteMap {
}
