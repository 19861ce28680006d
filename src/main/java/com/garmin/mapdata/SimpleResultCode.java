/*
 * Two result codes, OK as 0 and FAILURE as 1; forNumber maps those numbers back and returns null
 * for any other value.
 */
package com.garmin.mapdata;

import com.b.a.k;

public enum SimpleResultCode {
  OK(0),
  FAILURE(1);
  
  private static k valueMap = new SimpleResultCodeValueMap();
  private final int number;

  public final int getNumber() {
    return this.number;
  }

  public static SimpleResultCode forNumber(int value) {
    switch (value) {
      case 0:
        return OK;
      case 1:
        return FAILURE;
      default:
        return null;
    }
  }

  private SimpleResultCode(int value) {
    this.number = value;
  }
}
