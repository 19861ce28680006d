package com.garmin.mapdata;

/**
 * Wire numbers run 0 through 10 in declaration order. OK (0) is the default that Envelope2Builder
 * uses.
 */
public enum StatusCode3 {

  OK(0),

  PROVIDER_UNAVAILABLE(1),

  MISSING_PARAMETERS(2),

  OUT_OF_RANGE_VALUES(3),

  UNKNOWN_SERVICE(4),

  NOT_AUTHORIZED_AT_LOCATION(5),

  DATA_UNAVAILABLE(6),

  UNHANDLED_EXCEPTION(7),

  INVALID_INPUT(8),

  INTERNAL_ERROR(9),

  BAD_PROVIDER(10),
  ;

  public final int getNumber() { return value; }

  /**
   * Returns null for any number outside 0..10. Envelope2Builder's parser drops such values instead of
   * storing them.
   */
  public static StatusCode3 forNumber(int value) {
    switch (value) {
      case 0: return OK;
      case 1: return PROVIDER_UNAVAILABLE;
      case 2: return MISSING_PARAMETERS;
      case 3: return OUT_OF_RANGE_VALUES;
      case 4: return UNKNOWN_SERVICE;
      case 5: return NOT_AUTHORIZED_AT_LOCATION;
      case 6: return DATA_UNAVAILABLE;
      case 7: return UNHANDLED_EXCEPTION;
      case 8: return INVALID_INPUT;
      case 9: return INTERNAL_ERROR;
      case 10: return BAD_PROVIDER;
      default: return null;
    }
  }

  private static com.b.a.k internalValueMap =
       new StatusCodeMap2();

  private final int value;

  private StatusCode3(int value) {
    this.value = value;
  }
}
