/*
 * Mutable holder of title, subtitle and detail strings, each initially null.
 */
package com.garmin.android.obn.client.nav;

public final class NavText {
  public String title = null;

  public String subtitle = null;

  public String detail = null;
}
