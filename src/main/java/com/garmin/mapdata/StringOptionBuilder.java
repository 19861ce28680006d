/*
 * Builds StringOption messages by merging another StringOption or by reading key 10 from a stream,
 * marking the name present in bit 1 of bitField0. build() copies the name and the presence bit
 * without any check, and clone and copyBuilder both go through it.
 */
package com.garmin.mapdata;

public final class StringOptionBuilder extends
    com.b.a.i {
  StringOptionBuilder() {}

  private int bitField0;

  /**
   * Parsing may replace this with whatever input.f() returns, which build hands to StringOption
   * unchanged.
   */
  private Object name_ = "";

  @Override
  public final com.b.a.b a(com.b.a.d input, com.b.a.g extensionRegistry) {
    // The extension registry is not passed on to this parser.
    return mergeFrom(input);
  }

  @Override
  public final com.b.a.i b() {
    return copyBuilder();
  }

  @Override
  public final com.b.a.p b(com.b.a.d input, com.b.a.g extensionRegistry) {
    return mergeFrom(input);
  }

  @Override
  public final com.b.a.b c() {
    return copyBuilder();
  }

  @Override
  public Object clone() {
    return copyBuilder();
  }

  private StringOptionBuilder copyBuilder() {
    return new StringOptionBuilder().mergeFrom(build());
  }

  public StringOption build() {
    StringOption result = new StringOption('\0');
    int from_bitField0_ = bitField0;
    int to_bitField0_ = 0;
    if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
      to_bitField0_ |= 0x00000001;
    }
    // The name is copied even when unset, so an unset builder yields the starting value with the
    // presence bit clear.
    result.name_ = name_;
    result.bitField0_ = to_bitField0_;
    return result;
  }

  public StringOptionBuilder mergeFrom(StringOption other) {
    if (other == StringOption.getDefaultInstance()) return this;
    if (other.hasName()) {
      // getName turns stored bytes into a String before it is kept.
      String value = other.getName();
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0 |= 0x00000001;
      name_ = value;
    }
    return this;
  }

  private StringOptionBuilder mergeFrom(
      com.b.a.d input) {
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
        // Key 10 is (1 << 3) | 2; a later name overwrites an earlier one.
        case 10: {
          bitField0 |= 0x00000001;
          name_ = input.f();
          break;
        }
      }
    }
  }
}
