package com.garmin.android.obn.client.nav;

/**
 * Plain mutable holder; all four margins start at zero, unchecked.
 */
public final class Margins {
  public int marginTop;
  public int marginBottom;
  public int marginLeft;
  public int marginRight;
}
