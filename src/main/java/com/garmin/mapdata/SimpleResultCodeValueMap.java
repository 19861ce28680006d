/*
 * Implements k with no members of its own; SimpleResultCode keeps one in valueMap.
 */
package com.garmin.mapdata;

import com.b.a.k;

final class SimpleResultCodeValueMap implements k {
  SimpleResultCodeValueMap() {
  }
}
