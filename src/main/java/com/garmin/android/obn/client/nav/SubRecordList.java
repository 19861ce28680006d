package com.garmin.android.obn.client.nav;

/**
 * Plain mutable holder for one view of a packed voice record word; every field starts at zero.
 */
public final class SubRecordList {
  public int start;
  public int count;
  public int flags;
  public int kind;
}
