/*
 * Builds Item messages from another Item or from keyed fields read from a stream, keeping one
 * presence bit per field in bitField0 with the same layout as Item. build() copies every value but
 * only the set bits, and does not call checkInitialized. mergeFrom(Item) overwrites the name and
 * booleans when they are present, and combines nested details through ConfigSettings' builder.
 */
package com.garmin.mapdata;

public final class ItemBuilder extends
    com.b.a.i {
  ItemBuilder() {}

  private int bitField0;

  // required string name = 1;
  private Object name_ = "";

  // optional bool active = 2 [default = false];
  private boolean active_;

  // optional bool visible = 3 [default = false];
  private boolean visible_;

  // optional ConfigSettings details = 4;
  private ConfigSettings details_ = ConfigSettings.getDefaultInstance();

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
   * Builds the current state and merges it into a new builder, so the copy keeps only fields
   * marked present.
   */
  private ItemBuilder copyBuilder() {
    return new ItemBuilder().mergeFrom(build());
  }

  public Item build() {
    Item result = new Item('\0');
    int from_bitField0_ = bitField0;
    int to_bitField0_ = 0;
    if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
      to_bitField0_ |= 0x00000001;
    }
    // Values are copied even when unset; only the presence bits decide what Item reports and
    // writes.
    result.name_ = name_;
    if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
      to_bitField0_ |= 0x00000002;
    }
    result.active_ = active_;
    if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
      to_bitField0_ |= 0x00000004;
    }
    result.visible_ = visible_;
    if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
      to_bitField0_ |= 0x00000008;
    }
    result.details_ = details_;
    result.bitField0_ = to_bitField0_;
    return result;
  }

  public ItemBuilder mergeFrom(Item other) {
    if (other == Item.getDefaultInstance()) return this;
    if (other.hasName()) {
      // getName may turn stored bytes into a String here, so after a merge the builder keeps a
      // String.
      String value = other.getName();
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0 |= 0x00000001;
      name_ = value;
    }
    if (other.hasActive()) {
      boolean value = other.getActive();
      bitField0 |= 0x00000002;
      active_ = value;
    }
    if (other.hasVisible()) {
      boolean value = other.getVisible();
      bitField0 |= 0x00000004;
      visible_ = value;
    }
    if (other.hasDetails()) {
      // When both sides have details and this one is not the shared default, other's value is
      // merged onto a builder made from this one; otherwise other's instance is taken as it is.
      if (((bitField0 & 0x00000008) == 0x00000008) &&
          details_ != ConfigSettings.getDefaultInstance()) {
        details_ =
          ConfigSettings.newBuilder(details_).mergeFrom(other.getDetails()).build();
      } else {
        details_ = other.getDetails();
      }
      bitField0 |= 0x00000008;
    }
    return this;
  }

  private ItemBuilder mergeFrom(
      com.b.a.d input,
      com.b.a.g extensionRegistry) {
    while (true) {
      int tag = input.a();
      switch (tag) {
        case 0:

          return this;
        default: {
          if (!input.b(tag)) {

            return this;
          }
          break;
        }
        // Key 10 is (1 << 3) | 2; the name is stored as read, not converted to a String.
        case 10: {
          bitField0 |= 0x00000001;
          name_ = input.f();
          break;
        }
        // Keys 16 and 24 are fields 2 and 3 with varint wire type; the last occurrence wins.
        case 16: {
          bitField0 |= 0x00000002;
          active_ = input.e();
          break;
        }
        case 24: {
          bitField0 |= 0x00000004;
          visible_ = input.e();
          break;
        }
        // Key 34 is (4 << 3) | 2; when details is already set, the new sub-message is read on top
        // of it, so repeated occurrences combine instead of replacing.
        case 34: {
          ConfigSettingsBuilder subBuilder = ConfigSettings.newBuilder();
          if ((bitField0 & 0x00000008) == 0x00000008) {
            subBuilder.mergeFrom(details_);
          }
          input.a(subBuilder, extensionRegistry);
          ConfigSettings value = subBuilder.build();
          if (value == null) {
            throw new NullPointerException();
          }
          details_ = value;
          bitField0 |= 0x00000008;
          break;
        }
      }
    }
  }
}
