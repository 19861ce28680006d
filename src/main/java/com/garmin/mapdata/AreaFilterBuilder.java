/*
 * Accumulates AreaFilter fields, either merged from another AreaFilter or read tag by tag from a
 * com.b.a.d input, and turns them into a new AreaFilter on build(). Bits 1 and 2 of builderBits
 * record which levels were set and become the result's bitField. Bit 4 records that levelIds is a
 * private ArrayList this builder may add to. build() freezes that list and clears bit 4, so the
 * built filter and the builder share one list, and the next add copies it first.
 */
package com.garmin.mapdata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AreaFilterBuilder
    extends com.b.a.i {

  /**
   * Both input overloads ignore the extension registry and parse through mergeFrom(input).
   */
  @Override
  public com.b.a.b a(final com.b.a.d input, final com.b.a.g extensionRegistry) {
    return mergeFrom(input);
  }

  @Override
  public com.b.a.i b() {
    return copy();
  }

  @Override
  public com.b.a.p b(final com.b.a.d input, final com.b.a.g extensionRegistry) {
    return mergeFrom(input);
  }

  @Override
  public com.b.a.b c() {
    return copy();
  }

  @Override
  public Object clone() {
    return copy();
  }

  // Use AreaFilter.newBuilder() to construct.
  AreaFilterBuilder() {
  }

  /**
   * Builds this state into a filter and merges that into a fresh builder; because build() clears
   * bit 4, both builders then share one unmodifiable levelIds list until either of them adds to
   * it.
   */
  private AreaFilterBuilder copy() {
    return new AreaFilterBuilder().mergeFrom(build());
  }

  public AreaFilter build() {
    final AreaFilter result = new AreaFilter('\0');
    int from_bitField = builderBits;
    int to_bitField = 0;
    if ((from_bitField & 1) == 1) {
      to_bitField |= 1;
    }
    // minLevel and maxLevel are always copied; only the bits decide whether the result reports
    // them as set.
    result.minLevel = minLevel;
    if ((from_bitField & 2) == 2) {
      to_bitField |= 2;
    }
    result.maxLevel = maxLevel;
    if ((builderBits & 4) == 4) {
      levelIds = Collections.unmodifiableList(levelIds);
      builderBits &= ~4;
    }
    result.levelIds = levelIds;
    result.bitField = to_bitField;
    return result;
  }

  private int builderBits;
  private int minLevel;

  private int maxLevel = 2;

  private List levelIds = Collections.emptyList();

  public AreaFilterBuilder mergeFrom(final AreaFilter other) {
    if (other == AreaFilter.getDefaultInstance()) return this;
    if (other.hasMinLevel()) {
      final int value = other.getMinLevel();
      builderBits |= 1;
      minLevel = value;
    }
    if (other.hasMaxLevel()) {
      final int value = other.getMaxLevel();
      builderBits |= 2;
      maxLevel = value;
    }
    // An empty builder takes other's list by reference and clears bit 4; a non-empty one copies
    // its own list before appending, so this builder never writes into other's list.
    if (!other.levelIds.isEmpty()) {
      if (levelIds.isEmpty()) {
        levelIds = other.levelIds;
        builderBits &= ~4;
      } else {
        ensureLevelIdsMutable();
        levelIds.addAll(other.levelIds);
      }
    }
    return this;
  }

  /**
   * Reads tags until input.a() returns 0, or until input.b(tag) returns false for an unknown tag.
   * A later tag 8 or 24 replaces an earlier value, while ids from tags 16 and 18 are appended in
   * arrival order.
   */
  private AreaFilterBuilder mergeFrom(final com.b.a.d input) {
    while (true) {
      final int tag = input.a();
      switch (tag) {
        case 0:
           return this;
        case 8: {
          builderBits |= 1;
          minLevel = input.g();
          break;
        }
        case 18: {
          // Packed levelIds
          final int length = input.c(input.j());
          while (input.m() > 0) {
            ensureLevelIdsMutable();
            levelIds.add(Integer.valueOf(input.d()));
          }
          input.d(length);
          break;
        }
        case 16: {
          ensureLevelIdsMutable();
          levelIds.add(Integer.valueOf(input.d()));
          break;
        }
        case 24: {
          builderBits |= 2;
          maxLevel = input.g();
          break;
        }
        default: {
          if (!input.b(tag)) {
            return this;
          }
          break;
        }
      }
    }
  }

  /**
   * Copies levelIds into a new ArrayList the first time this builder adds to a list it does not
   * own (empty, shared or frozen by build), then sets bit 4 so later adds go straight in.
   */
  private void ensureLevelIdsMutable() {
    if ((builderBits & 4) != 4) {
      levelIds = new ArrayList(levelIds);
      builderBits |= 4;
    }
  }
}
