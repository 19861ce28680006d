/*
 * Builds a SegmentList, either by parsing tagged input or by merging another message with
 * mergeFrom. In parsing, tag 10 adds a RoadName to labels and tag 18 adds a Point to points. Bits
 * 1 and 2 of bitField mark labels and points as private ArrayLists this builder may change.
 * buildPartial freezes each list and clears its bit, sharing the list with the message, and
 * ensureLabelsMutable or ensurePointsMutable copies it before the next addition.
 */
package com.garmin.mapdata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("all")
public final class SegmentListBuilder extends com.b.a.i {
  // Construct using newBuilder()
  SegmentListBuilder() {
  }

  private int bitField;

  private List labels = Collections.emptyList();
  private List points = Collections.emptyList();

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

  // Implementation ------------------------------------------------------------------

  private SegmentListBuilder cloneBuilder() {
    return new SegmentListBuilder().mergeFrom(buildPartial());
  }

  public SegmentList buildPartial() {
    final SegmentList result = new SegmentList('\0');
    final int from_bitField = bitField;
    // For example, with one label and bit 1 set, this wraps the list and clears bit 1. A later tag
    // 10 then copies the entry into a new ArrayList before appending, so the built message still
    // holds one label.
    if ((bitField & 0x00000001) == 0x00000001) {
      labels = Collections.unmodifiableList(labels);
      bitField = (bitField & ~0x00000001);
    }
    result.labels = labels;
    if ((bitField & 0x00000002) == 0x00000002) {
      points = Collections.unmodifiableList(points);
      bitField = (bitField & ~0x00000002);
    }
    result.points = points;
    return result;
  }

  public SegmentListBuilder mergeFrom(final SegmentList other) {
    if (other == SegmentList.getDefaultInstance()) {
      return this;
    }

    // With no labels of its own, this builder adopts other's list outright and clears bit 1, so
    // nothing is copied until the next addition. Otherwise it appends other's labels after its
    // own.
    if (!other.labels.isEmpty()) {
      if (labels.isEmpty()) {
        labels = other.labels;
        bitField = (bitField & ~0x00000001);
      } else {
        ensureLabelsMutable();
        labels.addAll(other.labels);
      }
    }
    if (!other.points.isEmpty()) {
      if (points.isEmpty()) {
        points = other.points;
        bitField = (bitField & ~0x00000002);
      } else {
        ensurePointsMutable();
        points.addAll(other.points);
      }
    }

    return this;
  }

  private SegmentListBuilder parseFields(final com.b.a.d input,
                                         final com.b.a.g extensionRegistry) {
    while (true) {
      final int tag = input.a();
      switch (tag) {
        case 0:
          return this;
        default: {
          if (tag == 0 || !input.b(tag)) {
            return this;
          }
          break;
        }

        case 10: {
          // Each tag 10 gets a new sub-builder, so every occurrence becomes a separate element
          // rather than merging into the previous one.
          final RoadNameBuilder subBuilder = RoadName.newBuilder();
          input.a(subBuilder, extensionRegistry);
          final RoadName value = subBuilder.buildPartial();
          if (value == null) {
            throw new NullPointerException();
          }
          ensureLabelsMutable();
          labels.add(value);
          break;
        }

        case 18: {
          // Points follow the same pattern under tag 18, each from a new PointBuilder.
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
      }
    }

  }

  private void ensureLabelsMutable() {
    if ((bitField & 0x00000001) != 0x00000001) {
      labels = new ArrayList(labels);
      bitField |= 0x00000001;
    }
  }

  private void ensurePointsMutable() {
    if ((bitField & 0x00000002) != 0x00000002) {
      points = new ArrayList(points);
      bitField |= 0x00000002;
    }
  }


}
