/*
 * Holds an immutable message of three repeated fields (Notice items, ErrorReport entries and
 * string tags) that BatchBuilder fills and hands over in build(). Writing through a() first calls
 * g() so the size cache is filled, then emits the fields in the order 1, 2, 3. The shared default
 * instance has empty lists, and mergeFrom treats it as a no-op marker.
 */
package com.garmin.mapdata;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class Batch extends
    com.b.a.h
{

  // repeated Notice items = 1;
  List items_;

  // repeated ErrorReport entries = 2;
  List entries_;

  // repeated string tags = 3;
  com.b.a.n tags_;

  private byte memoizedIsInitialized = -1;

  @Override
  public final void a(com.b.a.e output)
                      throws IOException {
    // Calls g() first so memoizedSerializedSize is filled before any field is written; the
    // returned size is not used here.
    g();
    for (int i = 0; i < items_.size(); i++) {
      output.a(1, (com.b.a.o)items_.get(i));
    }
    for (int i = 0; i < entries_.size(); i++) {
      output.a(2, (com.b.a.o)entries_.get(i));
    }
    for (int i = 0; i < tags_.size(); i++) {
      output.a(3, tags_.a(i));
    }
  }

  /**
   * -1 marks the size as not computed yet; every later call returns the cached value, so the lists
   * must not change after the first call.
   */
  private int memoizedSerializedSize = -1;
  @Override
  public final int g() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    for (int i = 0; i < items_.size(); i++) {
      size += com.b.a.e
        .b(1, (com.b.a.o) items_.get(i));
    }
    for (int i = 0; i < entries_.size(); i++) {
      size += com.b.a.e
        .b(2, (com.b.a.o) entries_.get(i));
    }
    {
      int dataSize = 0;
      for (int i = 0; i < tags_.size(); i++) {
        dataSize += com.b.a.e
          .a(tags_.a(i));
      }
      size += dataSize;
      // Adds one key byte per tag on top of the summed string sizes, e.g. three tags with data
      // sizes 4, 5 and 6 give 15 + 3 = 18.
      size += 1 * tags_.size();
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static Batch getDefaultInstance() {
    return defaultInstance;
  }

  private static final Batch defaultInstance;
  static {
    defaultInstance = new Batch((byte) 0);
    defaultInstance.items_ = Collections.emptyList();
    defaultInstance.entries_ = Collections.emptyList();
    defaultInstance.tags_ = com.b.a.m.a;
  }

  // Used by the builder to create new messages.
  Batch(char marker) {
    // The char parameter only tells this constructor apart from the byte one; it delegates to the
    // private no-argument constructor.
    this();
  }

  private Batch() {
    super((byte) 0);
  }

  // Only used for the default instance.
  private Batch(byte marker) {}

  public static BatchBuilder newBuilder() {
    return new BatchBuilder();
  }

  public static BatchBuilder newBuilder(Batch prototype) {
    // Passing the default instance yields an empty builder, because mergeFrom returns at once for
    // it.
    return newBuilder().mergeFrom(prototype);
  }
}
