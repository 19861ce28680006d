package com.garmin.android.obn.client.nav;

/**
 * Plain mutable holder for one view of a packed voice record word; every field starts at zero.
 */
public final class VariantGroup {
  public int start;
  public int wordIndex;
  public int extra;
  public int kind;
}
