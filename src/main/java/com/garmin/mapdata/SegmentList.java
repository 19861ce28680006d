/*
 * Holds two lists of nested messages, labels and points, with no presence bits. a() writes every
 * label under field number 1 and then every point under field number 2. g() adds a size for each
 * element using the same field numbers and caches the total in memoizedSize. Empty lists
 * contribute nothing, so DEFAULT_INSTANCE has size 0.
 */
package com.garmin.mapdata;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("all")
public final class SegmentList extends com.b.a.h {

  // Attributes ----------------------------------------------------------------------

  List labels;
  List points;

  private byte memoizedIsInitialized = -1;
  private int memoizedSize = -1;

  // Used by the builder; the fields are filled in afterwards.
  SegmentList(final char unused) {
    this();
  }

  private SegmentList() {
    super((byte) 0);
  }

  // Used for the default instance.
  private SegmentList(final byte unused) {}

  public static SegmentList getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public void a(final com.b.a.e output)
          throws IOException {
    g();
    for (int i = 0; i < labels.size(); i++) {
      // Each element is cast to com.b.a.o, so a list entry of any other type throws
      // ClassCastException here and in g().
      output.a(1, (com.b.a.o) labels.get(i));
    }
    for (int i = 0; i < points.size(); i++) {
      output.a(2, (com.b.a.o) points.get(i));
    }
  }

  @Override
  public int g() {
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    for (int i = 0; i < labels.size(); i++) {
      size += com.b.a.e
              .b(1, (com.b.a.o) labels.get(i));
    }
    for (int i = 0; i < points.size(); i++) {
      size += com.b.a.e
              .b(2, (com.b.a.o) points.get(i));
    }
    memoizedSize = size;
    return size;
  }

  public static SegmentListBuilder newBuilder() {
    return new SegmentListBuilder();
  }

  public static SegmentListBuilder newBuilder(final SegmentList prototype) {
    return new SegmentListBuilder().mergeFrom(prototype);
  }

  private static final SegmentList DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new SegmentList((byte) 0);
    DEFAULT_INSTANCE.labels = Collections.emptyList();
    DEFAULT_INSTANCE.points = Collections.emptyList();
  }

}
