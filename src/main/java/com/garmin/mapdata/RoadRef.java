/*
 * Holds three fields: an optional RoadName label (bit 1), an optional com.b.a.c code (bit 2), and
 * a list of integers in types that has no presence bit. a() writes code, then types as one
 * length-prefixed block, then label, following field numbers 1, 2 and 3. It calls g() first
 * because that call is what sets typesSize, the length written before the elements.
 */
package com.garmin.mapdata;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("all")
public final class RoadRef extends com.b.a.h {

  int bitField;
  RoadName label;
  com.b.a.c code;
  List types;
  /**
   * Only g() sets this, to the summed element sizes; it stays -1 until g() runs.
   */
  private int typesSize = -1;
  private byte memoizedIsInitialized = -1;
  private int memoizedSize = -1;

  // Used by the builder; the fields are filled in afterwards.
  RoadRef(final char unused) {
    this();
  }

  private RoadRef() {
    super((byte) 0);
  }

  // Used for the default instance.
  private RoadRef(final byte unused) {}


  public boolean hasLabel() {
    return (bitField & 0x00000001) == 0x00000001;
  }


  public RoadName getLabel() {
    return label;
  }

  public boolean hasCode() {
    return ((bitField & 0x00000002) == 0x00000002);
  }

  public com.b.a.c getCode() {
    return code;
  }

  public static RoadRef getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public void a(final com.b.a.e output)
          throws IOException {
    g();
    if ((bitField & 0x00000002) == 0x00000002) {
      output.a(1, code);
    }
    // An empty list writes nothing here, not even the tag 18.
    if (types.size() > 0) {
      output.e(18); 
      output.e(typesSize);
    }
    for (int i = 0; i < types.size(); i++) {
      output.e((int)types.get(i));
    }

    if ((bitField & 0x00000001) == 0x00000001) {
      output.a(3, label);
    }
  }

  @Override
  public int g() {
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if ((bitField & 0x00000002) == 0x00000002) {
      size += com.b.a.e
              .b(1, code);
    }
    {
      int dataSize = 0;
      for (final Object element : types) {
        dataSize += com.b.a.e
                .f((int)element);
      }
      size += dataSize;
      size += 0;
      // The extra 1 and c(dataSize) match the tag 18 and the typesSize value that a() emits ahead
      // of the elements. For an empty list both are skipped, as in a().
      if (!types.isEmpty()) {
        size += 1;
        size += com.b.a.e
                .c(dataSize);
      }
      typesSize = dataSize;
    }
    if ((bitField & 0x00000001) == 0x00000001) {
      size += com.b.a.e
              .b(3, label);
    }
    memoizedSize = size;
    return size;
  }

  public static RoadRefBuilder newBuilder() {
    return new RoadRefBuilder();
  }

  private static final RoadRef DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new RoadRef((byte) 0);
    DEFAULT_INSTANCE.label = RoadName.getDefaultInstance();
    DEFAULT_INSTANCE.code = com.b.a.c.a;
    DEFAULT_INSTANCE.types = Collections.emptyList();
  }

}
