/*
 * Lists six highway kinds, each carrying a fixed integer from 1 to 6, and converts such an integer
 * back to its constant.
 */
package com.garmin.mapdata;

public enum HighwayType {
  INTERSTATE(1),
  US_HIGHWAY(2),
  STATE_HIGHWAY(3),
  MAJOR_HIGHWAY(4),
  PRINCIPLE(5),
  OTHER(6),;


  public final int getValue() {
    return value;
  }

  public static HighwayType forNumber(final int valueParam) {
    switch (valueParam) {
      case 1:
        return INTERSTATE;
      case 2:
        return US_HIGHWAY;
      case 3:
        return STATE_HIGHWAY;
      case 4:
        return MAJOR_HIGHWAY;
      case 5:
        return PRINCIPLE;
      case 6:
        return OTHER;
      // Any number outside 1 to 6, such as 0 or 7, yields null, so callers must handle a missing
      // constant.
      default:
        return null;
    }
  }

  HighwayType(final int value) {
    this.value = value;
  }

  private static com.b.a.k internalValueMap = new HighwayTypeMap();
  private final int value;


}
