package com.garmin.android.obn.client.nav;

/**
 * Plain mutable holder; all four paddings start at zero, unchecked.
 */
public final class Padding {
  public int paddingTop;
  public int paddingBottom;
  public int paddingLeft;
  public int paddingRight;
}
