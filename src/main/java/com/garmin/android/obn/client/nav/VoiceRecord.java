package com.garmin.android.obn.client.nav;

public final class VoiceRecord {
  public long word;
  /**
   * Nested holders are created eagerly, so none starts out null.
   */
  public ScreenRect summary = new ScreenRect();
  public Margins guidance = new Margins();
  public Padding progress = new Padding();
  public Rgb position = new Rgb();
}
