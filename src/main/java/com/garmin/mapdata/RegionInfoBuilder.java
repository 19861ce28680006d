/*
 * Gathers a RegionInfo's header (Account, bit 0x01), region (Point, bit 0x02) and message (bit
 * 0x04), either from another RegionInfo through mergeFrom or from an input stream through
 * mergeFromStream. build passes them with their bits unchanged into a new RegionInfo. Repeated
 * header and region values are merged, while message is overwritten. copy, clone, b and c all
 * rebuild through build and mergeFrom.
 */
package com.garmin.mapdata;

public final class RegionInfoBuilder extends com.b.a.i {
    RegionInfoBuilder() {
    }

    /**
     * Copied unchanged into RegionInfo.bitField0 by build, so these are the bits RegionInfo's
     * has-methods test.
     */
    private int bitField0;
    // field 1
    private Account header = Account.getDefaultInstance();
    // field 2
    private Point region = Point.getDefaultInstance();
    // field 3, a String or its encoded bytes
    private Object message = "";

    /**
     * Returns a new builder.
     */
    static RegionInfoBuilder newBuilder() {
        return new RegionInfoBuilder();
    }

    @Override
    public final com.b.a.b a(
            com.b.a.d input,
            com.b.a.g extensionRegistry) {
        return mergeFromStream(input, extensionRegistry);
    }

    @Override
    public final com.b.a.p b(
            com.b.a.d input,
            com.b.a.g extensionRegistry) {
        return mergeFromStream(input, extensionRegistry);
    }

    @Override
    public final Object clone() {
        return copy();
    }

    /**
     * Returns a new builder with this builder's state.
     */
    @Override
    public final com.b.a.i b() {
        return copy();
    }

    /**
     * Returns a new builder with this builder's state.
     */
    @Override
    public final com.b.a.b c() {
        return copy();
    }

    private RegionInfoBuilder copy() {
        // The new builder starts with no bits, so mergeFrom stores each set field of the built
        // copy as it is, without combining.
        return new RegionInfoBuilder().mergeFrom(build());
    }

    /**
     * Build this message.
     */
    public final RegionInfo build() {
        // No initialization check is done here. RegionInfo.isInitialized reports false when header
        // is unset, but build still returns such an instance.
        RegionInfo result = new RegionInfo('\0');
        result.bitField0 = bitField0;
        result.header = header;
        result.region = region;
        result.message = message;
        return result;
    }

    /**
     * Merge {@code incoming} into {@link #header}.
     */
    private RegionInfoBuilder mergeHeader(Account incoming) {
        // Combines only when header is set and not the default instance, and otherwise stores
        // incoming directly. The bit is set in both cases.
        if ((bitField0 & 0x00000001) == 0x00000001 &&
                header != Account.getDefaultInstance()) {
            header = Account.newBuilder(header).mergeFrom(incoming).build();
        } else {
            header = incoming;
        }
        bitField0 |= 0x00000001;
        return this;
    }

    private RegionInfoBuilder mergeFromStream(
            com.b.a.d input,
            com.b.a.g extensionRegistry) {
        // Tag 10 is field 1, 18 is field 2 and 26 is field 3, each being the field number times 8
        // plus wire type 2. Tag 0 ends the loop.
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    AccountBuilder subBuilder = Account.newBuilder();
                    // An existing header is loaded into the sub-builder first, so repeated field 1
                    // occurrences merge. Region at tag 18 works the same way.
                    if ((bitField0 & 0x00000001) == 0x00000001) {
                        subBuilder.mergeFrom(header);
                    }
                    input.a(subBuilder, extensionRegistry);
                    Account value = subBuilder.build();
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    header = value;
                    bitField0 |= 0x00000001;
                    break;
                }
                case 18: {
                    PointBuilder subBuilder = Point.newBuilder();
                    if ((bitField0 & 0x00000002) == 0x00000002) {
                        subBuilder.mergeFrom(region);
                    }
                    input.a(subBuilder, extensionRegistry);
                    Point value = subBuilder.build();
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    region = value;
                    bitField0 |= 0x00000002;
                    break;
                }
                case 26: {
                    bitField0 |= 0x00000004;
                    // message keeps whatever input.f returns, and RegionInfo's getters handle it
                    // either as a String or as a com.b.a.c.
                    message = input.f();
                    break;
                }
                default: {
                    // A false result from input.b ends parsing early with the fields read so far.
                    if (!input.b(tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public final RegionInfoBuilder mergeFrom(RegionInfo other) {
        if (other == RegionInfo.getDefaultInstance()) return this;
        if (other.hasHeader()) {
            mergeHeader(other.getHeader());
        }
        if (other.hasRegion()) {
            mergeRegion(other.getRegion());
        }
        // A message set in other replaces this builder's message and is stored as the String
        // decoded by getMessage.
        if (other.hasMessage()) {
            String value = other.getMessage();
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0 |= 0x00000004;
            message = value;
        }
        return this;
    }

    /**
     * Merge {@code incoming} into {@link #region}.
     */
    private RegionInfoBuilder mergeRegion(Point incoming) {
        if ((bitField0 & 0x00000002) == 0x00000002 &&
                region != Point.getDefaultInstance()) {
            region = Point.newBuilder(region).mergeFrom(incoming).build();
        } else {
            region = incoming;
        }
        bitField0 |= 0x00000002;
        return this;
    }
}
