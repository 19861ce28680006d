package com.garmin.android.obn.client.nav;

/**
 * Plain mutable holder; every edge starts at zero, with no ordering enforced.
 */
public final class ScreenRect {
  public int top;
  public int bottom;
  public int left;
  public int right;
}
