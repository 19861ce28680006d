/*
 * Enum with one constant, number 0; forNumber returns it for 0 and null for any other number.
 */
package com.garmin.mapdata;

public enum Platform
{
  /**
   * APPLE = 0;
   */
  APPLE(0, 0);

  private static com.b.a.k CONVERTER = new PlatformConverter();

  private final int value;
  public final int getValue() { return value; }
  public static Platform forNumber(int value) {
    switch (value) {
      case 0: return APPLE;
      default: return null;
    }
  }

  private Platform(int index, int value) {
    this.value = value;
  }
}
