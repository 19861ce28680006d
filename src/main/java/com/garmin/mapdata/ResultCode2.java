/*
 * Enumerates result codes, each carrying a fixed number that getNumber returns and forNumber maps
 * back to the constant.
 */
package com.garmin.mapdata;

import com.b.a.k;

public enum ResultCode2 {
  OK(0),
  CREDIT_CARD_SETUP_ERROR(2),
  CREDIT_CARD_PROCESSING_ERROR(3),
  DEVICE_NOT_REGISTERED(4),
  USER_VERIFICATION_FAILED(5),
  TIMESTAMP_OUT_OF_RANGE(6),
  INCORRECT_PASS_KEY(7),
  /**
   * FAILURE is declared last but numbered 1, so ordinal() and getNumber() differ for every
   * constant after OK; go by the number.
   */
  FAILURE(1);
  
  private static k valueMap = new ResultCodeValueMap();
  private final int number;

  public final int getNumber() {
    return this.number;
  }

  public static ResultCode2 forNumber(int value) {
    switch (value) {
      case 0:
        return OK;
      case 1:
        return FAILURE;
      case 2:
        return CREDIT_CARD_SETUP_ERROR;
      case 3:
        return CREDIT_CARD_PROCESSING_ERROR;
      case 4:
        return DEVICE_NOT_REGISTERED;
      case 5:
        return USER_VERIFICATION_FAILED;
      case 6:
        return TIMESTAMP_OUT_OF_RANGE;
      case 7:
        return INCORRECT_PASS_KEY;
      // Numbers outside 0 to 7 give null, which callers must handle.
      default:
        return null;
    }
  }

  private ResultCode2(int value) {
    this.number = value;
  }
}
