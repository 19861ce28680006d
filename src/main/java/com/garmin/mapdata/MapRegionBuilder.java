/*
 * Collects a MapRegion's header and four lists, either parsed from a com.b.a.d input or copied
 * from another builder, and produces a MapRegion on build(). Bit 1 of builderBits records that a
 * header was set. Bits 2, 4, 8 and 16 record that outlines, holes, labels and annotations are
 * private ArrayLists this builder may append to, and only the ensure methods set them. build()
 * wraps any owned list as unmodifiable and clears its bit, so the region and the builder share
 * that list, and the next append copies it first.
 */
package com.garmin.mapdata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MapRegionBuilder
    extends com.b.a.i {

  /**
   * The registry is passed through to mergeFrom, which hands it to each nested input.a call.
   */
  @Override
  public com.b.a.b a(final com.b.a.d input, final com.b.a.g extensionRegistry) {
    return mergeFrom(input, extensionRegistry);
  }

  @Override
  public com.b.a.i b() {
    return copy();
  }

  @Override
  public com.b.a.p b(final com.b.a.d input, final com.b.a.g extensionRegistry) {
    return mergeFrom(input, extensionRegistry);
  }

  @Override
  public com.b.a.b c() {
    return copy();
  }

  @Override
  public Object clone() {
    return copy();
  }

  // Use MapRegion.newBuilder() to construct.
  MapRegionBuilder() {
  }

  // Returns a new builder holding a merged copy of this builder's state.
  private MapRegionBuilder copy() {
    // build() freezes this builder's lists as a side effect and always returns a new object, so
    // the identity check against the default instance never skips the merge.
    final MapRegionBuilder builder = new MapRegionBuilder();
    final MapRegion other = build();
    if (other != MapRegion.getDefaultInstance()) {
      if (other.hasHeader()) {
        final MapHeader value = other.getHeader();
        // On the fresh builder bit 1 is clear, so the header is taken as is; merging through
        // MapHeader.newBuilder happens only when a non-default header is already present.
        if ((builder.builderBits & 1) == 1 && builder.header != MapHeader.getDefaultInstance()) {
          builder.header = MapHeader.newBuilder(builder.header).mergeFrom(value).build();
        } else {
          builder.header = value;
        }
        builder.builderBits |= 1;
      }
      if (!other.outlines.isEmpty()) {
        // The fresh builder's lists start empty, so each non-empty list is shared by reference
        // with its bit cleared, and the first append on either builder copies it.
        if (builder.outlines.isEmpty()) {
          builder.outlines = other.outlines;
          builder.builderBits &= ~2;
        } else {
          builder.ensureOutlinesMutable();
          builder.outlines.addAll(other.outlines);
        }
      }
      if (!other.holes.isEmpty()) {
        if (builder.holes.isEmpty()) {
          builder.holes = other.holes;
          builder.builderBits &= ~4;
        } else {
          builder.ensureHolesMutable();
          builder.holes.addAll(other.holes);
        }
      }
      if (!other.labels.isEmpty()) {
        if (builder.labels.isEmpty()) {
          builder.labels = other.labels;
          builder.builderBits &= ~8;
        } else {
          builder.ensureLabelsMutable();
          builder.labels.addAll(other.labels);
        }
      }
      if (!other.annotations.isEmpty()) {
        if (builder.annotations.isEmpty()) {
          builder.annotations = other.annotations;
          builder.builderBits &= ~16;
        } else {
          builder.ensureAnnotationsMutable();
          builder.annotations.addAll(other.annotations);
        }
      }
    }
    return builder;
  }

  public MapRegion build() {
    // The header is always assigned, falling back to the default MapHeader when none was set; bit
    // 1 alone decides hasHeader().
    final MapRegion result = new MapRegion('\0');
    int from_bitField = builderBits;
    int to_bitField = 0;
    if ((from_bitField & 1) == 1) {
      to_bitField |= 1;
    }
    result.header = header;
    // Example: after one outline is parsed, bit 2 is set; build() wraps outlines and clears bit 2,
    // and a second parsed outline makes ensureOutlinesMutable copy the frozen list, so the built
    // region's list still holds one element.
    if ((builderBits & 2) == 2) {
      outlines = Collections.unmodifiableList(outlines);
      builderBits &= ~2;
    }
    result.outlines = outlines;
    if ((builderBits & 4) == 4) {
      holes = Collections.unmodifiableList(holes);
      builderBits &= ~4;
    }
    result.holes = holes;
    if ((builderBits & 8) == 8) {
      labels = Collections.unmodifiableList(labels);
      builderBits &= ~8;
    }
    result.labels = labels;
    if ((builderBits & 16) == 16) {
      annotations = Collections.unmodifiableList(annotations);
      builderBits &= ~16;
    }
    result.annotations = annotations;
    result.bitField = to_bitField;
    return result;
  }

  private int builderBits;
  /**
   * Starts at the default MapHeader, so build() never stores a null header, even when bit 1 is
   * clear.
   */
  private MapHeader header = MapHeader.getDefaultInstance();

  private List outlines = Collections.emptyList();

  private List holes = Collections.emptyList();

  private List labels = Collections.emptyList();

  private List annotations = Collections.emptyList();

  /**
   * Reads tags until input.a() returns 0, or until input.b(tag) returns false for an unknown tag.
   * Each nested message is filled by input.a(builder, extensionRegistry) and then stored, so
   * repeated list tags append elements in arrival order.
   */
  private MapRegionBuilder mergeFrom(
       final com.b.a.d input,
       final com.b.a.g extensionRegistry) {
    while (true) {
      final int tag = input.a();
      switch (tag) {
        case 0:
           return this;
        case 10: {
          final MapHeaderBuilder headerBuilder =
              MapHeader.newBuilder();
          // When a header was already read, it seeds the new builder, so a repeated header tag is
          // merged onto it instead of replacing it.
          if ((((builderBits & 1) == 1))) {
            headerBuilder.mergeFrom(header);
          }
          input.a(headerBuilder, extensionRegistry);
          final MapHeader value = headerBuilder.build();
          // A null result throws NullPointerException before header or bit 1 is touched.
          if (value == null) {
            throw new NullPointerException();
          }
          header = value;
          builderBits |= 1;
          break;
        }
        case 18: {
          final MapHeaderBuilder outlinesBuilder =
              MapHeader.newBuilder();
          input.a(outlinesBuilder, extensionRegistry);
          final MapHeader outline = outlinesBuilder.build();
          if (outline == null) {
            throw new NullPointerException();
          }
          // Copies outlines first if this builder does not own it, so a list shared with a built
          // region or another builder is never appended to; the holes, labels and annotations
          // cases follow the same step.
          ensureOutlinesMutable();
          outlines.add(outline);
          break;
        }
        case 26: {
          final QueryBuilder holesBuilder =
              Query.newBuilder();
          input.a(holesBuilder, extensionRegistry);
          final Query hole = holesBuilder.build();
          if (hole == null) {
            throw new NullPointerException();
          }
          ensureHolesMutable();
          holes.add(hole);
          break;
        }
        case 34: {
          final RoutePointIntListBuilder labelsBuilder =
              RoutePointIntList.newBuilder();
          input.a(labelsBuilder, extensionRegistry);
          final RoutePointIntList label = labelsBuilder.buildPartial();
          if (label == null) {
            throw new NullPointerException();
          }
          ensureLabelsMutable();
          labels.add(label);
          break;
        }
        case 42: {
          final MapAnnotationBuilder annotationsBuilder =
              MapAnnotation.newBuilder();
          input.a(annotationsBuilder, extensionRegistry);
          final MapAnnotation annotation = annotationsBuilder.build();
          if (annotation == null) {
            throw new NullPointerException();
          }
          ensureAnnotationsMutable();
          annotations.add(annotation);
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
   * Each ensure method copies its list into a new ArrayList the first time it runs after the list
   * was shared or frozen, then sets its bit so later appends go straight into that copy.
   */
  private void ensureOutlinesMutable() {
    if ((builderBits & 2) != 2) {
      outlines = new ArrayList(outlines);
      builderBits |= 2;
    }
  }
  private void ensureHolesMutable() {
    if ((builderBits & 4) != 4) {
      holes = new ArrayList(holes);
      builderBits |= 4;
    }
  }
  private void ensureLabelsMutable() {
    if ((builderBits & 8) != 8) {
      labels = new ArrayList(labels);
      builderBits |= 8;
    }
  }
  private void ensureAnnotationsMutable() {
    if ((builderBits & 16) != 16) {
      annotations = new ArrayList(annotations);
      builderBits |= 16;
    }
  }
}
