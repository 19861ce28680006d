/*
 * Accumulates the three repeated fields of a Batch, either from another Batch or by reading keyed
 * fields from an input stream, and produces the message in build(). Lists start as shared empty
 * lists and may be borrowed from a merged Batch. bitField0 records which lists this builder owns
 * as private mutable copies, and the ensure...IsMutable helpers copy a list before the first add.
 * build() freezes owned lists and clears their bits, so a later add copies again instead of
 * changing a built message.
 */
package com.garmin.mapdata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BatchBuilder extends
    com.b.a.i {
  BatchBuilder() {}

  /**
   * Bit 1 is items_, bit 2 is entries_ and bit 4 is tags_; a set bit means the list is a private
   * copy this builder may change, and a clear bit means it may be shared and must be copied before
   * writing.
   */
  private int bitField0;

  // repeated Notice items = 1;
  private List items_ =
    Collections.emptyList();

  // repeated ErrorReport entries = 2;
  private List entries_ =
    Collections.emptyList();

  // repeated string tags = 3;
  private com.b.a.n tags_ = com.b.a.m.a;

  /**
   * Both stream-reading overrides, this one and b below, go to the same parser.
   */
  @Override
  public final com.b.a.b a(com.b.a.d input, com.b.a.g extensionRegistry) {
    return mergeFrom(input, extensionRegistry);
  }

  @Override
  public final com.b.a.i b() {
    return copyBuilder();
  }

  @Override
  public final com.b.a.p b(com.b.a.d input, com.b.a.g extensionRegistry) {
    return mergeFrom(input, extensionRegistry);
  }

  @Override
  public final com.b.a.b c() {
    return copyBuilder();
  }

  @Override
  public Object clone() {
    return copyBuilder();
  }

  /**
   * Builds the current state and merges it into a new builder; because build() freezes owned
   * lists, both builders then share read-only lists and each one copies on its next add.
   */
  private BatchBuilder copyBuilder() {
    return new BatchBuilder().mergeFrom(build());
  }

  public Batch build() {
    Batch result = new Batch('\0');
    int from_bitField0_ = bitField0;
    if (((bitField0 & 0x00000001) == 0x00000001)) {
      // The built Batch gets a read-only view, and clearing the bit forces the next add on this
      // builder to copy into a new ArrayList instead of changing the list the message now holds.
      items_ = Collections.unmodifiableList(items_);
      bitField0 = (bitField0 & ~0x00000001);
    }
    result.items_ = items_;
    if (((bitField0 & 0x00000002) == 0x00000002)) {
      entries_ = Collections.unmodifiableList(entries_);
      bitField0 = (bitField0 & ~0x00000002);
    }
    result.entries_ = entries_;
    if (((bitField0 & 0x00000004) == 0x00000004)) {
      tags_ = new com.b.a.r(tags_);
      // Same ownership rule as for the two lists: the cleared bit makes a later tag add copy
      // first.
      bitField0 = (bitField0 & ~0x00000004);
    }
    result.tags_ = tags_;
    return result;
  }

  public BatchBuilder mergeFrom(Batch other) {
    // Identity check: merging the shared default instance changes nothing.
    if (other == Batch.getDefaultInstance()) return this;
    if (!other.items_.isEmpty()) {
      if (items_.isEmpty()) {
        // When this builder's list is empty, it borrows other's list without copying and clears
        // the ownership bit, so a later add copies first and never changes other.
        items_ = other.items_;
        bitField0 = (bitField0 & ~0x00000001);
      } else {
        // Otherwise the list is made private before appending, e.g. 2 own items plus 3 from other
        // give 5 items, in a new ArrayList if the bit was clear.
        ensureItemsIsMutable();
        items_.addAll(other.items_);
      }

    }
    if (!other.entries_.isEmpty()) {
      if (entries_.isEmpty()) {
        entries_ = other.entries_;
        bitField0 = (bitField0 & ~0x00000002);
      } else {
        ensureEntriesIsMutable();
        entries_.addAll(other.entries_);
      }

    }
    if (!other.tags_.isEmpty()) {
      if (tags_.isEmpty()) {
        tags_ = other.tags_;
        bitField0 = (bitField0 & ~0x00000004);
      } else {
        ensureTagsIsMutable();
        tags_.addAll(other.tags_);
      }

    }
    return this;
  }

  private BatchBuilder mergeFrom(
      com.b.a.d input,
      com.b.a.g extensionRegistry) {
    while (true) {
      // Reads keys until a 0 key arrives or the default branch stops.
      int tag = input.a();
      switch (tag) {
        case 0:

          return this;
        default: {
          // Any other key goes to input.b; a false result stops parsing and keeps the fields read
          // so far.
          if (!input.b(tag)) {

            return this;
          }
          break;
        }
        // Key 10 is field 1 with wire type 2, (1 << 3) | 2; each occurrence appends one Notice, so
        // items keep stream order.
        case 10: {
          NoticeBuilder subBuilder = Notice.newBuilder();
          input.a(subBuilder, extensionRegistry);
          Notice value = subBuilder.buildPartial();
          if (value == null) {
            throw new NullPointerException();
          }
          ensureItemsIsMutable();
          items_.add(value);
          break;
        }
        // Key 18 is (2 << 3) | 2 and appends one ErrorReport per occurrence.
        case 18: {
          ErrorReportBuilder subBuilder = ErrorReport.newBuilder();
          input.a(subBuilder, extensionRegistry);
          ErrorReport value = subBuilder.buildMessage();
          if (value == null) {
            throw new NullPointerException();
          }
          ensureEntriesIsMutable();
          entries_.add(value);
          break;
        }
        // Key 26 is (3 << 3) | 2 and appends one string to tags_.
        case 26: {
          ensureTagsIsMutable();
          tags_.a(input.f());
          break;
        }
      }
    }
  }

  /**
   * Copies the list at most once per ownership cycle; the bit stays set until build() clears it.
   */
  private void ensureItemsIsMutable() {
    if (!((bitField0 & 0x00000001) == 0x00000001)) {
      items_ = new ArrayList(items_);
      bitField0 |= 0x00000001;
     }
  }

  private void ensureEntriesIsMutable() {
    if (!((bitField0 & 0x00000002) == 0x00000002)) {
      entries_ = new ArrayList(entries_);
      bitField0 |= 0x00000002;
     }
  }

  private void ensureTagsIsMutable() {
    if (!((bitField0 & 0x00000004) == 0x00000004)) {
      tags_ = new com.b.a.m(tags_);
      bitField0 |= 0x00000004;
     }
  }
}
