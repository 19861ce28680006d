/*
 * Mutable width and height pair, both starting at zero.
 */
package com.garmin.android.obn.client.nav;

public final class Size {
  public int width;
  public int height;
}
