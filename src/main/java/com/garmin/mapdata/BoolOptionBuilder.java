/*
 * Builds BoolOption values by setting the flag, merging another BoolOption, or reading key 8 from
 * a stream. Bit 1 of bitField0 marks the flag as set. buildPartial always copies the value but
 * passes on the presence bit only when it is set, and build also throws when checkInitialized
 * fails.
 */
package com.garmin.mapdata;

public final class BoolOptionBuilder extends
    com.b.a.i {
  
  BoolOptionBuilder() {}

  private int bitField0;

  /**
   * Starts true to match the declared default, so an unset flag still builds as true.
   */
  private boolean enabled = true;
  public BoolOptionBuilder setEnabled(boolean value) {
    bitField0 |= 0x00000001;
    enabled = value;
    return this;
  }

  @Override
  public final com.b.a.b a(com.b.a.d input, com.b.a.g extensionRegistry) {
    // The extension registry is not passed on; this parser only needs the input.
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

  private BoolOptionBuilder copyBuilder() {
    // The copy goes through buildPartial and mergeFrom, so only a flag marked present carries its
    // bit and value into the copy.
    return new BoolOptionBuilder().mergeFrom(buildPartial());
  }

  public BoolOption build() {
    BoolOption result = buildPartial();
    if (!result.checkInitialized()) {
      // Reached only when checkInitialized returns false, which this message's check never does.
      throw new com.b.a.q();
    }
    return result;
  }

  public BoolOption buildPartial() {
    BoolOption result = new BoolOption('\0');
    int from_bitField0_ = bitField0;
    int to_bitField0_ = 0;
    if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
      to_bitField0_ |= 0x00000001;
    }
    result.enabled_ = enabled;
    result.bitField0_ = to_bitField0_;
    return result;
  }

  public BoolOptionBuilder mergeFrom(BoolOption other) {
    if (other == BoolOption.getDefaultInstance()) return this;
    // Only an explicitly set flag overrides; merging a message whose flag is unset keeps this
    // builder's value.
    if (other.hasEnabled()) {
      setEnabled(other.getEnabled());
    }
    return this;
  }

  private BoolOptionBuilder mergeFrom(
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
        // Key 8 is field 1 with varint wire type, (1 << 3) | 0; a later occurrence overwrites an
        // earlier one.
        case 8: {
          bitField0 |= 0x00000001;
          enabled = input.e();
          break;
        }
      }
    }
  }
}
