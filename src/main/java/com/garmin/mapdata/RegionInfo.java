package com.garmin.mapdata;

import java.io.IOException;

/**
 * Has-bits: 0x01 header (field 1), 0x02 region (field 2), 0x04 message (field 3).
 */
public final class RegionInfo extends com.b.a.h {
    /**
     * Called from RegionInfoBuilder.build(). The char argument only selects this overload.
     */
    RegionInfo(char unused) {
        this();
    }

    private RegionInfo() {
        super((byte) 0);
    }

    // Used only for the shared default instance.
    private RegionInfo(byte unused) {
    }

    private static final RegionInfo DEFAULT_INSTANCE;

    static {
        // Every field is filled, but bitField0 stays 0. So all has* methods report false while the
        // getters still return non-null values.
        DEFAULT_INSTANCE = new RegionInfo((byte) 0);
        DEFAULT_INSTANCE.header = Account.getDefaultInstance();
        DEFAULT_INSTANCE.region = Point.getDefaultInstance();
        DEFAULT_INSTANCE.message = "";
    }

    int bitField0;
    // field 1
    Account header;
    // field 2
    Point region;
    // field 3, a String or its encoded bytes
    Object message;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    /**
     * Returns a new builder.
     */
    public static RegionInfoBuilder newBuilder() {
        return RegionInfoBuilder.newBuilder();
    }

    /**
     * Returns a new builder with the contents of {@link RegionInfo}.
     */
    public static RegionInfoBuilder newBuilderFrom(RegionInfo copyFrom) {
        return RegionInfoBuilder.newBuilder().mergeFrom(copyFrom);
    }

    /**
     * Get an instance of {@link RegionInfo} by default.
     */
    public static RegionInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * @return {@code true} if the {@code header} field has been set.
     */
    public final boolean hasHeader() {
        return (bitField0 & 0x00000001) == 0x00000001;
    }

    /**
     * @return the {@code header} field value.
     */
    public final Account getHeader() {
        return header;
    }

    /**
     * @return {@code true} if the {@code region} field has been set.
     */
    public final boolean hasRegion() {
        return (bitField0 & 0x00000002) == 0x00000002;
    }

    /**
     * @return the {@code region} field value.
     */
    public final Point getRegion() {
        return region;
    }

    /**
     * @return {@code true} if the {@code message} field has been set.
     */
    public final boolean hasMessage() {
        return (bitField0 & 0x00000004) == 0x00000004;
    }

    /**
     * @return the {@code message} field value.
     */
    public final String getMessage() {
        // The stored bytes are swapped for the decoded String only when com.b.a.j.a(bs) returns
        // true. Otherwise each call decodes again.
        Object ref = message;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.b.a.c bs = (com.b.a.c) ref;
            String s = bs.c();
            if (com.b.a.j.a(bs)) {
                message = s;
            }
            return s;
        }
    }

    /**
     * Replaces a stored String with its encoded form, so message can switch between the two
     * representations. Both hold the same value.
     */
    private com.b.a.c getMessageBytes() {
        Object ref = message;
        if (ref instanceof String) {
            com.b.a.c b =
                    com.b.a.c.a((String) ref);
            message = b;
            return b;
        } else {
            return (com.b.a.c) ref;
        }
    }

    /**
     * Is this message fully initialized.
     */
    public final boolean isInitialized() {
        // -1 means not yet computed, 0 means false and 1 means true. The result is cached for the
        // life of the instance.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        // header is required. region is checked only when present, and message is never checked.
        if (!hasHeader()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (hasRegion()) {
            if (!getRegion().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void a(com.b.a.e output)
            throws IOException {
        // Fills the size cache before any field is written. The return value itself is not needed.
        int unused = g();
        if ((bitField0 & 0x00000001) == 0x00000001) {
            output.a(1, header);
        }
        if ((bitField0 & 0x00000002) == 0x00000002) {
            output.a(2, region);
        }
        if ((bitField0 & 0x00000004) == 0x00000004) {
            output.a(3, getMessageBytes());
        }
    }

    @Override
    public final int g() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        // Must test the same bits as a(), or the cached size will disagree with what is written. A
        // size of 0 is cached too, since only -1 means unset.
        size = 0;
        if ((bitField0 & 0x00000001) == 0x00000001) {
            size += com.b.a.e.b(1, header);
        }
        if ((bitField0 & 0x00000002) == 0x00000002) {
            size += com.b.a.e.b(2, region);
        }
        if ((bitField0 & 0x00000004) == 0x00000004) {
            size += com.b.a.e.b(3, getMessageBytes());
        }
        memoizedSerializedSize = size;
        return size;
    }
}
