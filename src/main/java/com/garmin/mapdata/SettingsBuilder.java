/*
 * Builds a Settings message from a list of points and an enabled flag. These are filled by
 * parseFields from tagged input, by addPoint and setEnabled, or by mergeFrom from another message.
 * buildPartial hands the list to the message as entries and turns the builder's enabled bit into
 * bit 1 of the message's bits. build also checks result.isInitialized() and throws com.b.a.q when
 * it is false.
 */
package com.garmin.mapdata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds Settings messages. Bit 1 of bitField means points is a private ArrayList this builder
 * may change. Bit 2 means enabled was set.
 */
public final class SettingsBuilder extends com.b.a.i {
  SettingsBuilder() {}
  
  private List points = Collections.emptyList();
  
  private boolean enabled;
  private int bitField;

  @Override
  public final com.b.a.b a(final com.b.a.d input, final com.b.a.g extensionRegistry) {
    return parseFields(input, extensionRegistry);
  }

  @Override
  public final com.b.a.i b() {
    return cloneBuilder();
  }

  @Override
  public final com.b.a.p b(final com.b.a.d input, final com.b.a.g extensionRegistry) {
    return parseFields(input, extensionRegistry);
  }

  @Override
  public final com.b.a.b c() {
    return cloneBuilder();
  }

  @Override
  public final Object clone() {
    return cloneBuilder();
  }
  
  public SettingsBuilder setEnabled(final boolean value) {
    // The bit is set even when value is false, so false counts as set: setEnabled(false) followed
    // by buildPartial gives bits equal to 1 and enabled false.
    bitField |= 0x00000002;
    enabled = value;
    return this;
  }
  
  public SettingsBuilder addPoint(final PointBuilder value) {
    // Each call appends a built Point. The list is copied first if it is still shared with a
    // message.
    ensurePointsMutable();
    points.add(value.build());
    
    return this;
  }
  
  // Implementation ------------------------------------------------------------------
  
  private SettingsBuilder cloneBuilder() {
    return new SettingsBuilder().mergeFrom(buildPartial());
  }
  
  public Settings build() {
    final Settings result = buildPartial();
    if (!result.isInitialized()) {
      throw new com.b.a.q();
    } else {
      return result;
    }
  }
  
  public Settings buildPartial() {
    final Settings result = new Settings('\0');
    final int from_bitField = bitField;
    int to_bitField = 0;
    
    // the list handed to the message is made immutable; the builder copies it again on the next change
    if ((bitField & 0x00000001) == 0x00000001) {
      points = Collections.unmodifiableList(points);
      bitField = (bitField & ~0x00000001);
    }
    result.entries = points;
    // Builder bit 2 becomes message bit 1. The points bit is not carried over, because it only
    // records whether the builder may change its list.
    if (((from_bitField & 0x00000002) == 0x00000002)) {
      to_bitField |= 0x00000001;
    }
    result.enabled = enabled;
    result.bits = to_bitField;
    return result;
  }
  
  public SettingsBuilder mergeFrom(final Settings other) {
    if (other == Settings.getDefaultInstance()) {
      return this;
    }
    
    // An empty builder list adopts other.entries without copying and clears bit 1. A non-empty
    // list is copied if needed and then extended.
    if (!other.entries.isEmpty()) {
      if (points.isEmpty()) {
        points = other.entries;
        bitField = (bitField & ~0x00000001);
      } else {
        ensurePointsMutable();
        points.addAll(other.entries);
      }
    }
    if (other.hasEnabled()) {
      setEnabled(other.isEnabled());
    }
    
    return this;
  }
  
  private SettingsBuilder parseFields(
      final com.b.a.d input,
      final com.b.a.g extensionRegistry)
  {
    while (true) {
      final int tag = input.a();
      switch (tag) {
      case 0:
        return this;
        
      case 10: {
        // Each tag 10 parses its point with a new PointBuilder, so repeated tags add separate
        // entries. Tag 16 below replaces enabled on each occurrence.
        final PointBuilder subBuilder = Point.newBuilder();
        input.a(subBuilder, extensionRegistry);
        final Point value = subBuilder.buildPartial();
        if (value == null) {
          throw new NullPointerException();
        }
        ensurePointsMutable();
        points.add(value);
        
        break;
      }
      
      case 16: {
        bitField |= 0x00000002;
        enabled = input.e();
        break;
      }
      
      default:
        if (tag == 0 || !input.b(tag)) {
          return this;
        }
        break;
      }
    }
  }
  
  private void ensurePointsMutable() {
    if ((bitField & 0x00000001) != 0x00000001) {
      points = new ArrayList(points);
      bitField |= 0x00000001;
    }
  }
}
