/*
 * Holds four optional attributes of a map feature: an area type, a road class, a scale of type
 * MdbCityType and a visibility flag, each with its own presence bit in bitField. a() writes only
 * the attributes whose bit is set, writing enum values as their int codes. g() computes and caches
 * the matching size the same way. Values are assigned from outside this class, and
 * getDefaultInstance() supplies a shared instance with no bits set.
 */
package com.garmin.mapdata;

import java.io.IOException;

public final class MapFeature extends com.b.a.h {
  // Use MapFeature.newBuilder() to construct.
  MapFeature(final char unused) {
    this();
  }

  private MapFeature() {
    super((byte) 0);
  }

  // Used only for the default instance.
  private MapFeature(final byte unused) { }

  /**
   * Its fields hold non-null defaults, including visible set to true, but bitField is 0, so every
   * has method returns false.
   */
  private static final MapFeature DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new MapFeature((byte) 0);
    DEFAULT_INSTANCE.areaType = MapDbAreaType.MDB_CITY_200K_MA;
    DEFAULT_INSTANCE.roadClass = RoadClass.MDB_INTERSTATE;
    DEFAULT_INSTANCE.scale = MdbCityType.MDB_CITY_10M;
    DEFAULT_INSTANCE.visible = true;
  }

  public static MapFeature getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Bits 1, 2, 4 and 8 mark areaType, roadClass, scale and visible; a set bit paired with a null
   * enum field makes a() and g() throw NullPointerException.
   */
  int bitField;
  MapDbAreaType areaType;

  public boolean hasAreaType() {
    return ((bitField & 1) == 1);
  }
  public MapDbAreaType getAreaType() {
    return areaType;
  }

  RoadClass roadClass;

  public boolean hasRoadClass() {
    return ((bitField & 2) == 2);
  }
  public RoadClass getRoadClass() {
    return roadClass;
  }

  MdbCityType scale;

  public boolean hasScale() {
    return ((bitField & 4) == 4);
  }
  public MdbCityType getScale() {
    return scale;
  }

  boolean visible;

  public boolean hasVisible() {
    return ((bitField & 8) == 8);
  }
  public boolean isVisible() {
    return visible;
  }

  private byte memoizedIsInitialized = -1;

  @Override
  public void a(final com.b.a.e output) throws IOException {
    g();  // Force initialization

    if ((bitField & 1) == 1) {
      output.c(1, areaType.getCode());
    }
    if ((bitField & 2) == 2) {
      output.c(2, roadClass.getValue());
    }
    if ((bitField & 4) == 4) {
      output.c(3, scale.getValue());
    }
    if ((bitField & 8) == 8) {
      output.a(4, visible);
    }
  }

  private int memoizedSerializedSize = -1;
  @Override
  public int g() {
    // Computed once and never reset, so the fields must not change after the first call.
    int _size = memoizedSerializedSize;
    if (_size != -1) {
      return _size;
    }

    _size = 0;
    if ((bitField & 1) == 1) {
      _size += com.b.a.e.g(1, areaType.getCode());
    }
    if ((bitField & 2) == 2) {
      _size += com.b.a.e.g(2, roadClass.getValue());
    }
    if ((bitField & 4) == 4) {
      _size += com.b.a.e.g(3, scale.getValue());
    }
    if ((bitField & 8) == 8) {
      // Only the field number is passed for visible, so its size contribution is the same whether
      // it is true or false.
      _size += com.b.a.e.b(4);
    }
    memoizedSerializedSize = _size;
    return _size;
  }

  public static MapFeatureBuilder newBuilder() {
    return new MapFeatureBuilder();
  }
  public static MapFeatureBuilder newBuilder(final MapFeature prototype) {
    return newBuilder().mergeFrom(prototype);
  }
}
