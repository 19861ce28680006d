/*
 * Plain mutable holder of five int navigation values, all starting at zero.
 */
package com.garmin.android.obn.client.nav;

public final class NavData {
  public int laneCount;
  public int speedLimit;
  public int eta;
  public int turnDistance;
  public int turnType;
}
