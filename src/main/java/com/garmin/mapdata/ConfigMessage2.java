/*
 * Carries two optional nested parts, a PoiList and a ConfigSecondPart, with bits recording which
 * are present. ConfigMessageBuilder2 assigns the package-private fields and bits right after
 * construction and then hands the object out. After that, isInitialized and g each work out their
 * answer once and cache it. The a method writes only the parts whose bit is set, and it calls g
 * first.
 */
package com.garmin.mapdata;

import java.io.IOException;

public final class ConfigMessage2 extends com.b.a.h {
    /**
     * This instance is created through the byte constructor before the static block runs, so that
     * block can fill in its parts. Builders compare against this exact object to treat a merge of
     * it as a no-op.
     */
    private static final ConfigMessage2 DEFAULT_INSTANCE = new ConfigMessage2((byte) 0);
    /**
     * Presence flags are 0x1 for firstPart and 0x2 for secondPart. For example, 3 means both parts
     * are set and 2 means only secondPart is set.
     */
    int bits;
    PoiList firstPart;
    ConfigSecondPart secondPart;
    /**
     * A value of -1 means not yet checked, 0 means a present part failed its check, and 1 means
     * every present part passed.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Stays -1 until g first runs.
     */
    private int memoizedSerializedSize = -1;

    static {
        DEFAULT_INSTANCE.firstPart = PoiList.getDefaultInstance();
        DEFAULT_INSTANCE.secondPart = ConfigSecondPart.getDefaultInstance();
    }

    ConfigMessage2(char ignored) {
        this();
    }

    private ConfigMessage2() {
        super((byte) 0);
    }

    private ConfigMessage2(byte ignored) {
    }

    public static ConfigMessage2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasFirstPart() {
        return (0x1 & bits) == 1;
    }

    public final PoiList getFirstPart() {
        return firstPart;
    }

    public final boolean hasSecondPart() {
        return (0x2 & bits) == 2;
    }

    public final ConfigSecondPart getSecondPart() {
        return secondPart;
    }

    /**
     * Checks the present parts in order and stops at the first one that reports false. An absent
     * part is skipped, so a message with bits 0 counts as initialized.
     */
    public final boolean isInitialized() {
        boolean result = true;
        if (memoizedIsInitialized != -1) {
            if (memoizedIsInitialized != 1) {
                result = false;
            }
        } else if ((hasFirstPart()) && (!firstPart.isInitialized())) {
            memoizedIsInitialized = 0;
            result = false;
        } else if ((hasSecondPart()) && (!secondPart.isInitialized())) {
            memoizedIsInitialized = 0;
            result = false;
        } else {
            memoizedIsInitialized = 1;
        }
        return result;
    }

    @Override
    public final void a(com.b.a.e output)
            throws IOException {
        // Fills memoizedSerializedSize before any part is written.
        g();
        if ((0x1 & bits) == 1)
            output.a(11, firstPart);
        if ((0x2 & bits) == 2)
            output.a(12, secondPart);
    }

    /**
     * On the first call, sums the sizes of the present parts and caches the total. The fields must
     * not change after that, or the cached total no longer matches them.
     */
    @Override
    public final int g() {
        int size = memoizedSerializedSize;
        if (size == -1) {
            size = 0;
            if ((0x1 & bits) == 1)
                size += com.b.a.e.b(11, firstPart);
            if ((0x2 & bits) == 2)
                size += com.b.a.e.b(12, secondPart);
            memoizedSerializedSize = size;
        }
        return size;
    }

    public static ConfigMessageBuilder2 newBuilder() {
        return ConfigMessageBuilder2.access$600();
    }

    public static ConfigMessageBuilder2 newBuilderFrom(ConfigMessage2 message) {
        // Starts from an empty builder, so the result holds exactly the message's present parts.
        // Passing the default instance leaves the builder empty.
        return ConfigMessageBuilder2.access$600().mergeFrom(message);
    }
}
