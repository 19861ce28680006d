/*
 * Wraps a single optional com.b.a.c value, name, whose presence is tracked by bit 1 of bitField.
 * g() computes and caches a size, and a() writes name under field number 3 only when the bit is
 * set. An instance with the bit clear, such as DEFAULT_INSTANCE, therefore writes nothing.
 * RoadNameBuilder fills instances in through the char constructor.
 */
package com.garmin.mapdata;

import java.io.IOException;

@SuppressWarnings("all")
public final class RoadName extends com.b.a.h {

  // Attributes ----------------------------------------------------------------------

  com.b.a.c name;

  int bitField;

  private byte memoizedIsInitialized = -1;
  private int memoizedSize = -1;

  // Used by the builder; the fields are filled in afterwards.
  RoadName(final char unused) {
    this();
  }

  private RoadName() {
    super((byte) 0);
  }

  // Used for the default instance.
  private RoadName(final byte unused) {}

  // Getters / Setters ---------------------------------------------------------------

  public boolean hasName() {
    return (bitField & 0x00000001) == 0x00000001;
  }

  public com.b.a.c getName() {
    return name;
  }

  public static RoadName getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public void a(final com.b.a.e output)
          throws IOException {
    g();
    if ((bitField & 0x00000001) == 0x00000001) {
      output.a(3, name);
    }
  }

  @Override
  public int g() {
    int size = memoizedSize;
    // -1 marks the size as not yet computed. Once a total is stored, it is reused on every later
    // call.
    if (size != -1) return size;

    size = 0;
    if ((bitField & 0x00000001) == 0x00000001) {
      size += com.b.a.e
              .b(3, name);
    }
    memoizedSize = size;
    return size;
  }

  public static RoadNameBuilder newBuilder() {
    return new RoadNameBuilder();
  }

  public static RoadNameBuilder newBuilder(final RoadName prototype) {
    return new RoadNameBuilder().mergeFrom(prototype);
  }

  private static final RoadName DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new RoadName((byte) 0);
    DEFAULT_INSTANCE.name = com.b.a.c.a;
  }

}
