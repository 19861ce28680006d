/*
 * Holds an optional int count and an optional label, with bitField recording which of the two were
 * set, plus a shared default instance whose values are 0 and "". The label is kept either as a
 * String or as a com.b.a.c, and getLabel and getLabelBytes convert between the two on demand and
 * store the result back. g() adds up per-field values for the present fields and caches the total.
 * a(output) calls g() first, then hands each present field to output with field number 1 or 2.
 * DeviceIdBuilder, reached through newBuilder, fills new instances.
 */
package com.garmin.mapdata;

import java.io.IOException;

public final class DeviceId extends com.b.a.h {
    /**
     * The byte constructor leaves bitField at 0, so hasCount and hasLabel are false here; the
     * static block only sets what the getters return.
     */
    private static final DeviceId DEFAULT_INSTANCE = new DeviceId((byte) 0);
    // Presence bits: 1 = count, 2 = label.
    int bitField;
    int count;
    // Holds either a String or the library's byte string form.
    Object label;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    static {
        DEFAULT_INSTANCE.count = 0;
        DEFAULT_INSTANCE.label = "";
    }

    DeviceId(char ignored) {
        this();
    }

    private DeviceId() {
        super((byte) 0);
    }

    /**
     * Has no explicit super call, so Java runs the superclass's no-argument constructor; only
     * DEFAULT_INSTANCE is built this way.
     */
    private DeviceId(byte ignored) {
    }

    public static DeviceId getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasCount() {
        return (this.bitField & 1) == 1;
    }

    public final int getCount() {
        return this.count;
    }

    public final boolean hasLabel() {
        return (this.bitField & 2) == 2;
    }

    /**
     * A stored String is returned as is. A com.b.a.c is converted with c(), and the String
     * replaces it only when com.b.a.j.a accepts the original, so a rejected value is converted
     * again on every call.
     */
    public final String getLabel() {
        Object local1 = this.label;
        if ((local1 instanceof String)) {
            return ((String)local1);
        }
        com.b.a.c local2 = ((com.b.a.c)local1);
        String local3 = local2.c();
        boolean local4 = com.b.a.j.a(local2);
        if (local4) {
            this.label = local3;
        }
        return local3;
    }

    /**
     * Converts a String label once with com.b.a.c.a and stores the result, so g() and a() reuse
     * it; a later getLabel may swap it back to a String.
     */
    private com.b.a.c getLabelBytes() {
        Object local1 = this.label;
        if ((local1 instanceof String)) {
            com.b.a.c local4 = com.b.a.c.a(((String)local1));
            this.label = local4;
            local1 = local4;
        }
        return ((com.b.a.c)local1);
    }

    /**
     * Calls g() before writing so the size is cached; a field whose presence bit is clear is never
     * passed to output.
     */
    @Override
    public final void a(com.b.a.e output) throws IOException {
        this.g();
        if ((this.bitField & 1) == 1) {
            output.b(1, this.count);
        }
        if ((this.bitField & 2) == 2) {
            output.a(2, this.getLabelBytes());
        }
    }

    @Override
    public final int g() {
        // -1 means not computed; a message with no fields present computes and caches 0, which is
        // then returned directly.
        int local1 = this.memoizedSerializedSize;
        if (local1 == -1) {
            local1 = 0;
            if ((this.bitField & 1) == 1) {
                local1 += com.b.a.e.f(1, this.count);
            }
            if ((this.bitField & 2) == 2) {
                local1 += com.b.a.e.b(2, this.getLabelBytes());
            }
            this.memoizedSerializedSize = local1;
        }
        return local1;
    }

    public static DeviceIdBuilder newBuilder() {
        return DeviceIdBuilder.create();
    }

    public static DeviceIdBuilder newBuilder(DeviceId prototype) {
        return DeviceIdBuilder.create().mergeFrom(prototype);
    }

}
