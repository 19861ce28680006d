/*
 * Holds three optional enum settings, each with a presence bit in bitField: 1 for bannerType, 2
 * for displayMode and 4 for resolution. g() totals a size over the present fields and caches it.
 * a() calls g() first, then writes each present field's enum number under field numbers 1, 2 and 3
 * in that order. The shared DEFAULT_INSTANCE carries default enum values but a zero bitField, so
 * each has method on it returns false while the getters still return those defaults.
 */
package com.garmin.mapdata;

import java.io.IOException;

@SuppressWarnings("all")
public final class DisplayOptions extends com.b.a.h {

  // Attributes ----------------------------------------------------------------------

  BannerType bannerType;

  ButtonState displayMode;
  Resolution2 resolution;

  /**
   * Presence mask. A getter returns its field even when the matching bit is clear, so callers use
   * the has method to tell a set value from a default.
   */
  int bitField;

  private byte memoizedIsInitialized = -1;
  private int memoizedSize = -1;

  // Used by the builder; the fields are filled in afterwards.
  DisplayOptions(final char unused) {
    this();
  }

  private DisplayOptions() {
    super((byte) 0);
  }

  // Used for the default instance.
  private DisplayOptions(final byte unused) {}

  // Getters / Setters ---------------------------------------------------------------

  public boolean hasBannerType() {
    return (bitField & 0x00000001) == 0x00000001;
  }

  public BannerType getBannerType() {
    return bannerType;
  }

  public boolean hasDisplayMode() {
    return (bitField & 0x00000002) == 0x00000002;
  }

  public ButtonState getDisplayMode() {
    return displayMode;
  }

  public boolean hasResolution() {
    return ((bitField & 0x00000004) == 0x00000004);
  }

  public Resolution2 getResolution() {
    return resolution;
  }

  public static DisplayOptions getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public void a(final com.b.a.e output)
          throws IOException {
    g();
    if ((bitField & 0x00000001) == 0x00000001) {
      output.c(1, bannerType.getNumber());
    }
    if ((bitField & 0x00000002) == 0x00000002) {
      output.c(2, displayMode.getNumber());
    }
    if ((bitField & 0x00000004) == 0x00000004) {
      output.c(3, resolution.getNumber());
    }
  }

  @Override
  public int g() {
    int size = memoizedSize;
    // -1 means the size has not been computed yet. Once a total is stored it is returned on every
    // later call, so field changes made after the first call would not be reflected.
    if (size != -1) return size;

    size = 0;
    if ((bitField & 0x00000001) == 0x00000001) {
      size += com.b.a.e
              .g(1, bannerType.getNumber());
    }
    if ((bitField & 0x00000002) == 0x00000002) {
      size += com.b.a.e
              .g(2, displayMode.getNumber());
    }
    if ((bitField & 0x00000004) == 0x00000004) {
      size += com.b.a.e
              .g(3, resolution.getNumber());
    }
    memoizedSize = size;
    return size;
  }

  public static DisplayOptionsBuilder newBuilder() {
    return new DisplayOptionsBuilder();
  }

  public static DisplayOptionsBuilder newBuilder(final DisplayOptions prototype) {
    return new DisplayOptionsBuilder().mergeFrom(prototype);
  }

  private static final DisplayOptions DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new DisplayOptions((byte) 0);
    DEFAULT_INSTANCE.bannerType = BannerType.BANNER;
    DEFAULT_INSTANCE.displayMode = ButtonState.NORMAL;
    DEFAULT_INSTANCE.resolution = Resolution2.Res320by240;
  }

}
