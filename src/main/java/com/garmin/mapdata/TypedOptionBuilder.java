/*
 * Builds TypedOption messages by merging another TypedOption or by reading keys 8 and 18 from a
 * stream, tracking presence in bitField0, which is declared at the end of the class. build()
 * copies values and set bits without checking required fields, so checkInitialized on the result
 * reports a missing platform or payload.
 */
package com.garmin.mapdata;

public final class TypedOptionBuilder extends
    com.b.a.i {
  TypedOptionBuilder() {}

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

  private TypedOptionBuilder copyBuilder() {
    // The copy starts from build(), so it carries over only fields marked present.
    return new TypedOptionBuilder().mergeFrom(build());
  }

  public TypedOption build() {
    TypedOption result = new TypedOption('\0');
    int from_bitField0_ = bitField0;
    int to_bitField0_ = 0;
    if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
      to_bitField0_ |= 0x00000001;
    }
    result.platform_ = platform_;
    if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
      to_bitField0_ |= 0x00000002;
    }
    // Values are copied even when unset, so absent fields carry the builder's starting values.
    result.payload_ = payload_;
    result.bitField0_ = to_bitField0_;
    return result;
  }

  public TypedOptionBuilder mergeFrom(TypedOption other) {
    if (other == TypedOption.getDefaultInstance()) return this;
    // Each field present in other overwrites this builder's value and sets its bit.
    if (other.hasPlatform()) {
      Platform value = other.getPlatform();
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0 |= 0x00000001;
      platform_ = value;
    }
    if (other.hasPayload()) {
      com.b.a.c value = other.getPayload();
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0 |= 0x00000002;
      payload_ = value;
    }
    return this;
  }

  private TypedOptionBuilder mergeFrom(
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
        // Key 8 is field 1 as a varint; an unknown platform number makes forNumber return null,
        // which leaves the field and its bit unchanged, so an earlier value survives.
        case 8: {
          Platform value = Platform.forNumber(input.h());
          if (value != null) {
            bitField0 |= 0x00000001;
            platform_ = value;
          }
          break;
        }
        // Key 18 is (2 << 3) | 2; the last payload read wins.
        case 18: {
          bitField0 |= 0x00000002;
          payload_ = input.f();
          break;
        }
      }
    }
  }

  /**
   * Bit 1 is platform_ and bit 2 is payload_; mergeFrom and the parser set bits and nothing in
   * this class clears them.
   */
  private int bitField0;

  // required Platform platform = 1;
  private Platform platform_ = Platform.APPLE;

  // required bytes payload = 2;
  private com.b.a.c payload_ = com.b.a.c.a;
}
