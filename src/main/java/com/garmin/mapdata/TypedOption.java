/*
 * Immutable message pairing a required Platform with a required byte payload, each with a presence
 * bit in bitField0_: 1 platform, 2 payload. checkInitialized fails unless both are present and
 * caches its answer. a() and g() handle only present fields and write the platform as its getValue
 * number.
 */
package com.garmin.mapdata;

import java.io.IOException;

public final class TypedOption extends
    com.b.a.h
{
  // required Platform platform = 1;
  Platform platform_;
  public boolean hasPlatform() { return ((bitField0_ & 0x00000001) == 0x00000001); }
  public Platform getPlatform() { return platform_; }

  // required bytes payload = 2;
  com.b.a.c payload_;
  public boolean hasPayload() { return ((bitField0_ & 0x00000002) == 0x00000002); }
  public com.b.a.c getPayload() { return payload_; }


  int bitField0_;
  private byte memoizedIsInitialized = -1;
  /**
   * Caches 1 for valid and 0 for invalid, e.g. payload set but platform missing gives 0 on the
   * first check, and later calls return that cached 0.
   */
  public final boolean checkInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    if (!hasPlatform()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasPayload()) {
      memoizedIsInitialized = 0;
      return false;
    }
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public final void a(com.b.a.e output)
                      throws IOException {
    g();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      // The enum goes out as its value number from getValue, not as its ordinal.
      output.c(1, platform_.getValue());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.a(2, payload_);
    }
  }

  private int memoizedSerializedSize = -1;
  @Override
  public final int g() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      // Size is taken from the same getValue number that a() writes, so the two agree.
      size += com.b.a.e
        .g(1, platform_.getValue());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += com.b.a.e
        .b(2, payload_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static TypedOption getDefaultInstance() {
    return defaultInstance;
  }

  private static final TypedOption defaultInstance;
  static {
    defaultInstance = new TypedOption((byte) 0);
    defaultInstance.platform_ = Platform.APPLE;
    defaultInstance.payload_ = com.b.a.c.a;
  }

  // Used by the builder to create new messages.
  TypedOption(char marker) {
    this();
  }

  private TypedOption() {
    super((byte) 0);
  }

  // Only used for the default instance.
  private TypedOption(byte marker) {}

  public static TypedOptionBuilder newBuilder() {
    return new TypedOptionBuilder();
  }

  public static TypedOptionBuilder newBuilder(TypedOption prototype) {
    return newBuilder().mergeFrom(prototype);
  }
}
