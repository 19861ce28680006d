/*
 * Holds a map region: an optional MapHeader plus four ordered lists named outlines, holes, labels
 * and annotations. MapRegionBuilder fills those lists with MapHeader, Query, RoutePointIntList and
 * MapAnnotation elements respectively. a() writes the header under 1 when bit 1 of bitField is
 * set, then every element of each list under 2 to 5 in list order. g() caches the matching total
 * size. isInitialized checks only the holes, and the default instance has the default MapHeader
 * and empty lists.
 */
package com.garmin.mapdata;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class MapRegion extends com.b.a.h {
  // Use MapRegion.newBuilder() to construct.
  MapRegion(final char unused) {
    this();
  }

  private MapRegion() {
    super((byte) 0);
  }

  // Used only for the default instance.
  private MapRegion(final byte unused) { }

  private static final MapRegion DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new MapRegion((byte) 0);
    // The header is non-null, but bitField stays 0, so hasHeader() is false for this instance.
    DEFAULT_INSTANCE.header = MapHeader.getDefaultInstance();
    DEFAULT_INSTANCE.outlines = Collections.emptyList();
    DEFAULT_INSTANCE.holes = Collections.emptyList();
    DEFAULT_INSTANCE.labels = Collections.emptyList();
    DEFAULT_INSTANCE.annotations = Collections.emptyList();
  }

  public static MapRegion getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  int bitField;
  MapHeader header;

  public boolean hasHeader() {
    return ((bitField & 1) == 1);
  }
  public MapHeader getHeader() {
    return header;
  }

  /**
   * The lists are raw: a() and g() cast each element to com.b.a.o, and isInitialized casts holes
   * to Query, so an element of any other type fails with ClassCastException.
   */
  List outlines;

  List holes;

  List labels;

  List annotations;

  private byte memoizedIsInitialized = -1;
  /**
   * Caches the result in memoizedIsInitialized: -1 means not yet computed, 0 invalid, 1 valid.
   * Only holes are checked, each through Query.isInitialized(), and an empty holes list gives true.
   */
  public boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == -1) {
      // Stops at the first failing hole and caches 0; since the cache is never cleared, holes must
      // not change after the first call.
      for (int i = 0; i < holes.size(); i++) {
        if (!((Query) holes.get(i)).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    // is not initialized
    if (isInitialized == 0) {
      return false;
    }

    return true;
  }

  @Override
  public void a(final com.b.a.e output) throws IOException {
    g();  // Force initialization

    if ((bitField & 1) == 1) {
      output.a(1, header);
    }
    // Outlines are written before holes, labels and annotations, and within each list elements
    // keep the list's own order.
    for (int i = 0; i < outlines.size(); i++) {
      output.a(2, (com.b.a.o) outlines.get(i));
    }
    for (int i = 0; i < holes.size(); i++) {
      output.a(3, (com.b.a.o) holes.get(i));
    }
    for (int i = 0; i < labels.size(); i++) {
      output.a(4, (com.b.a.o) labels.get(i));
    }
    for (int i = 0; i < this.annotations.size(); i++) {
      output.a(5, (com.b.a.o) this.annotations.get(i));
    }
  }

  private int memoizedSerializedSize = -1;
  @Override
  public int g() {
    int _size = memoizedSerializedSize;
    // As with isInitialized, the cached value is never reset, so the fields must not change once
    // it is computed.
    if (_size != -1) {
      return _size;
    }

    _size = 0;
    if ((bitField & 1) == 1) {
      _size += com.b.a.e.b(1, header);
    }
    for (int i = 0; i < outlines.size(); i++) {
      _size += com.b.a.e.b(2, (com.b.a.o) outlines.get(i));
    }
    for (int i = 0; i < holes.size(); i++) {
      _size += com.b.a.e.b(3, (com.b.a.o) holes.get(i));
    }
    for (int i = 0; i < labels.size(); i++) {
      _size += com.b.a.e.b(4, (com.b.a.o) labels.get(i));
    }
    for (int i = 0; i < this.annotations.size(); i++) {
      _size += com.b.a.e.b(5, (com.b.a.o) this.annotations.get(i));
    }
    memoizedSerializedSize = _size;
    return _size;
  }

  public static MapRegionBuilder newBuilder() {
    return new MapRegionBuilder();
  }

}
