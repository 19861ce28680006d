/*
 * Holds a filter made of two optional ints, minLevel and maxLevel, plus a list of int levelIds,
 * and writes it to a com.b.a.e output. Bits 1 and 2 of bitField track whether each level is
 * present. Only AreaFilterBuilder.build sets those bits and assigns levelIds. g() computes and
 * caches the encoded size, and as a side effect stores the byte length of the levelIds run, which
 * a() needs; that is why a() calls g() first. Instances come from newBuilder(), or from
 * getDefaultInstance() for the shared empty value.
 */
package com.garmin.mapdata;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class AreaFilter extends com.b.a.h {
  // Use AreaFilter.newBuilder() to construct.
  AreaFilter(final char unused) {
    this();
  }

  private AreaFilter() {
    super((byte) 0);
  }

  // Used only for the default instance.
  private AreaFilter(final byte unused) { }

  /**
   * Shared instance whose bitField is 0, so hasMinLevel and hasMaxLevel return false even though
   * maxLevel reads 2; AreaFilterBuilder.mergeFrom skips it by identity.
   */
  private static final AreaFilter DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new AreaFilter((byte) 0);
    DEFAULT_INSTANCE.minLevel = 0;
    DEFAULT_INSTANCE.maxLevel = 2;
    DEFAULT_INSTANCE.levelIds = Collections.emptyList();
  }

  public static AreaFilter getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Bit 1 marks minLevel as set and bit 2 marks maxLevel; levelIds has no bit and counts as
   * present only when non-empty.
   */
  int bitField;
  int minLevel;

  public boolean hasMinLevel() {
    return ((bitField & 1) == 1);
  }
  public int getMinLevel() {
    return minLevel;
  }

  int maxLevel;

  public boolean hasMaxLevel() {
    return ((bitField & 2) == 2);
  }
  public int getMaxLevel() {
    return maxLevel;
  }

  List levelIds;

  // Byte length of the packed levelIds payload, computed by g().
  private int levelIdsSize = -1;

  private byte memoizedIsInitialized = -1;

  @Override
  public void a(final com.b.a.e output) throws IOException {
    g();  // Force initialization

    if ((bitField & 1) == 1) {
      output.b(1, minLevel);
    }
    // Writes 18 and then the length that g() stored in levelIdsSize, followed by each id; without
    // the g() call above, levelIdsSize would still be -1 on the first write. An empty list writes
    // nothing.
    if ((this.levelIds.size() > 0)) {
      output.e(18);
      output.e(levelIdsSize);
    }
    for (int i = 0; i < levelIds.size(); i++) {
      output.a(((Integer) levelIds.get(i)).intValue());
    }
    if ((bitField & 2) == 2) {
      output.b(3, maxLevel);
    }
  }

  private int memoizedSerializedSize = -1;
  @Override
  public int g() {
    // The cached size is never reset, so the fields must not change after the first call, or a()
    // and g() will use a stale length.
    int _size = memoizedSerializedSize;
    if (_size != -1) {
      return _size;
    }

    _size = 0;
    if ((bitField & 1) == 1) {
      _size += com.b.a.e.f(1, minLevel);
    }
    {
      int dataSize = 0;
      for (int i = 0; i < this.levelIds.size(); i++) {
        dataSize += com.b.a.e.c(((Integer) this.levelIds.get(i)).intValue());
      }
      _size += dataSize;
      // A non-empty list adds dataSize plus 1 plus e.c(dataSize) to the total; for example,
      // dataSize 3 adds 3 + 1 + e.c(3), and an empty list adds nothing.
      if (!this.levelIds.isEmpty()) {
        _size += 1;
        _size += com.b.a.e.c(dataSize);
      }
      levelIdsSize = dataSize;
    }
    if ((bitField & 2) == 2) {
      _size += com.b.a.e.f(3, maxLevel);
    }
    memoizedSerializedSize = _size;
    return _size;
  }

  public static AreaFilterBuilder newBuilder() {
    return new AreaFilterBuilder();
  }
  public static AreaFilterBuilder newBuilder(final AreaFilter prototype) {
    return newBuilder().mergeFrom(prototype);
  }
}
