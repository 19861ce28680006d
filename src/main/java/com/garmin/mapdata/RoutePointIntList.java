/*
 * Holds a list of integers, values, with no presence bit, written as one length-prefixed block
 * under tag 10. g() sums the per-element sizes into valuesSize and caches the total. a() calls g()
 * first so that valuesSize holds the length it writes before the elements.
 */
package com.garmin.mapdata;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("all")
public final class RoutePointIntList extends com.b.a.h {

  List values;

  // Attributes ----------------------------------------------------------------------

  private int valuesSize = -1;
  private byte memoizedIsInitialized = -1;
  private int memoizedSize = -1;

  // Used by the builder; the fields are filled in afterwards.
  RoutePointIntList(final char unused) {
    this();
  }

  private RoutePointIntList() {
    super((byte) 0);
  }

  // Used for the default instance.
  private RoutePointIntList(final byte unused) {}

  public static RoutePointIntList getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public void a(final com.b.a.e output)
          throws IOException {
    g();

    // An empty list writes nothing, matching g(), which adds no tag or length bytes when values is
    // empty.
    if (values.size() > 0) {
      output.e(10); 
      output.e(valuesSize);
      
    }
    for (int i = 0; i < values.size(); i++) {
      output.a((int)values.get(i));
    }
  }

  @Override
  public int g() {
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    {
      int dataSize = 0;

      for (int i = 0; i < values.size(); i++) {
        dataSize += com.b.a.e
            .c((int)values.get(i));
            
      }

      size += dataSize;

      size += 0;
      
      if (!values.isEmpty()) {
        // The 1 and c(dataSize) account for the tag 10 and the valuesSize that a() writes ahead of
        // the elements.
        size += 1;
        size += com.b.a.e
                .c(dataSize);
      }
      valuesSize = dataSize;
    }
    
    memoizedSize = size;
    return size;
  }

  public static RoutePointIntListBuilder newBuilder() {
    return new RoutePointIntListBuilder();
  }

  private static final RoutePointIntList DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new RoutePointIntList((byte) 0);
    DEFAULT_INSTANCE.values = Collections.emptyList();
  }

}
