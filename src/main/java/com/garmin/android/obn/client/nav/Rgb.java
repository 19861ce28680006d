package com.garmin.android.obn.client.nav;

/**
 * Channels start at zero; no range is enforced on them here.
 */
public final class Rgb {
  public int red;
  public int green;
  public int blue;
}
