/*
 * Immutable message with one optional string name and a presence bit. The name is kept as a String
 * or a com.b.a.c, converted lazily on demand and cached in name_. Only a present name is written
 * by a() or counted by g(), whose result is cached after the first call.
 */
package com.garmin.mapdata;

import java.io.IOException;

public final class StringOption extends
    com.b.a.h
{
  // string name = 1;
  Object name_;
  public boolean hasName() { return ((bitField0_ & 0x00000001) == 0x00000001); }
  /**
   * Stored bytes are converted with c(), and the String is cached only when com.b.a.j.a(bs)
   * returns true, so for other bytes each call converts again.
   */
  public String getName() {
    Object ref = name_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.b.a.c bs = (com.b.a.c) ref;
      String s = bs.c();
      if (com.b.a.j.a(bs)) {
          name_ = s;
      }
      return s;
    }
  }
  /**
   * Caches the converted com.b.a.c in name_, so later writes and size calls reuse it and getName
   * then takes the bytes path.
   */
  private com.b.a.c getNameBytes() {
    Object ref = name_;
    if (ref instanceof String) {
      com.b.a.c b =
          com.b.a.c.a((String) ref);
      name_ = b;
      return b;
    } else {
      return (com.b.a.c) ref;
    }
  }

  int bitField0_;
  private byte memoizedIsInitialized = -1;

  @Override
  public final void a(com.b.a.e output)
                      throws IOException {
    // Runs g() first so the size cache is filled; the size itself is not used here.
    g();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.a(1, getNameBytes());
    }
  }

  /**
   * -1 means not computed; every later call reuses the cached size.
   */
  private int memoizedSerializedSize = -1;
  @Override
  public final int g() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += com.b.a.e
        .b(1, getNameBytes());
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static StringOption getDefaultInstance() {
    return defaultInstance;
  }

  private static final StringOption defaultInstance;
  static {
    defaultInstance = new StringOption((byte) 0);
    defaultInstance.name_ = "";
  }

  // Used by the builder to create new messages.
  StringOption(char marker) {
    this();
  }

  private StringOption() {
    super((byte) 0);
  }

  // Only used for the default instance.
  private StringOption(byte marker) {}

  public static StringOptionBuilder newBuilder() {
    return new StringOptionBuilder();
  }

  /**
   * A new builder that copies the prototype's name if it is present.
   */
  public static StringOptionBuilder newBuilder(StringOption prototype) {
    return newBuilder().mergeFrom(prototype);
  }
}
