/*
 * Immutable message holding one optional boolean whose value defaults to true, with a presence bit
 * that records whether it was set. BoolOptionBuilder creates instances through buildPartial, and
 * writing and sizing include the field only when the bit is set.
 */
package com.garmin.mapdata;

import java.io.IOException;

public final class BoolOption extends com.b.a.h
{

  // bool enabled = 1 [default = true];
  boolean enabled_;
  /**
   * Presence is tracked apart from the value: an unset flag still reads true, since both the
   * default instance and the builder start from true.
   */
  public boolean hasEnabled() { return ((bitField0_ & 0x00000001) == 0x00000001); }
  public boolean getEnabled() { return enabled_; }

  int bitField0_;
  private byte memoizedIsInitialized = -1;
  /**
   * This message has no required fields, so the first call caches 1 and every call returns true;
   * -1 means not yet checked.
   */
  public final boolean checkInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public final void a(com.b.a.e output)
      throws IOException {
    g();
    // Only a flag marked present by bit 1 is written, whatever its value.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.a(1, enabled_);
    }
  }

  private int memoizedSerializedSize = -1;
  @Override
  public final int g() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      // The size depends only on the field number, not on the boolean value.
      size += com.b.a.e
        .b(1);
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static BoolOption getDefaultInstance() {
    return defaultInstance;
  }

  private static final BoolOption defaultInstance;
  static {
    defaultInstance = new BoolOption((byte) 0);
    defaultInstance.enabled_ = true;
  }

  // Used by the builder to create new messages.
  BoolOption(char marker) {
    this();
  }

  private BoolOption() {
    super((byte) 0);
  }

  // Only used for the default instance.
  private BoolOption(byte marker) {}

  public static BoolOptionBuilder newBuilder() {
    return new BoolOptionBuilder();
  }

  public static BoolOptionBuilder newBuilder(BoolOption prototype) {
    return newBuilder().mergeFrom(prototype);
  }
}
