/*
 * Implements k with no members of its own; ResultCode2 keeps one in valueMap.
 */
package com.garmin.mapdata;

import com.b.a.k;

final class ResultCodeValueMap implements k {
  ResultCodeValueMap() {
  }
}
