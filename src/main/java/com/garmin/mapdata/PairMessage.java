/*
 * Carries two optional nested parts, a PointOfInterest and a PlaceName, with bits 0x1 and 0x2
 * marking which are present. PairMessageBuilder sets the package-private fields and bits before
 * the message is handed out. isInitialized and g then cache their results. The a method calls g
 * and then writes only the flagged parts.
 */
package com.garmin.mapdata;

import java.io.IOException;

public final class PairMessage extends com.b.a.h {
    /**
     * Created through the byte constructor and filled by the static block below. mergeFrom treats
     * this exact object as empty.
     */
    private static final PairMessage DEFAULT_INSTANCE = new PairMessage((byte) 0);
    /**
     * 0x1 marks firstPart and 0x2 marks secondPart. For example, bits 1 means only firstPart is
     * present.
     */
    int bits;
    PointOfInterest firstPart;
    PlaceName secondPart;
    /**
     * A value of -1 means unchecked, 0 means a present part failed, and 1 means all present parts
     * passed.
     */
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    static {
        DEFAULT_INSTANCE.firstPart = PointOfInterest.getDefaultInstance();
        DEFAULT_INSTANCE.secondPart = PlaceName.getDefaultInstance();
    }

    PairMessage(char ignored) {
        this();
    }

    private PairMessage() {
        super((byte) 0);
    }

    private PairMessage(byte ignored) {
    }

    public static PairMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasFirstPart() {
        return (0x1 & bits) == 1;
    }

    public final PointOfInterest getFirstPart() {
        return firstPart;
    }

    public final boolean hasSecondPart() {
        return (0x2 & bits) == 2;
    }

    public final PlaceName getSecondPart() {
        return secondPart;
    }

    /**
     * Skips any part whose bit is clear, so bits 0 counts as initialized. Otherwise it stops at
     * the first present part that reports false.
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
        // Computes and caches the size before writing any part.
        g();
        if ((0x1 & bits) == 1)
            output.a(11, firstPart);
        if ((0x2 & bits) == 2)
            output.a(12, secondPart);
    }

    /**
     * The total is computed once and then reused, so bits and parts must not change after the
     * first call.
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

    public static PairMessageBuilder newBuilder() {
        return PairMessageBuilder.access$600();
    }

    /**
     * Merges into an empty builder. Given the default instance, it returns an empty builder.
     */
    public static PairMessageBuilder newBuilderFrom(PairMessage message) {
        return PairMessageBuilder.access$600().mergeFrom(message);
    }
}
