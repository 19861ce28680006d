/*
 * Holds an optional service type (flags bit 1) and an optional count (bit 2), with a shared
 * default whose type is WEATHER and count 0. g() sums a term for each set field and caches the
 * total. a(output) calls g() and then emits type as field 1, through its number, and count as
 * field 2. ServiceRequestBuilder fills the package-access fields.
 */
package com.garmin.mapdata;

import java.io.IOException;

public final class ServiceRequest extends com.b.a.h {
    private static final ServiceRequest DEFAULT_INSTANCE;
    ServiceType type;
    int count;
    int flags;
    private byte memoizedIsInitialized = -1;
    /**
     * -1 means not yet computed. It is never reset, so flags, type and count must not change after
     * g() runs.
     */
    private int memoizedSerializedSize = -1;

    ServiceRequest(char c) {
        this();
    }

    private ServiceRequest() {
        super((byte) 0);
    }

    // Used only for the default instance
    private ServiceRequest(byte b) {
    }

    public static ServiceRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasType() {
        return (flags & 1) == 1;
    }

    public final ServiceType getType() {
        return type;
    }

    public final boolean hasCount() {
        return (flags & 2) == 2;
    }

    public final int getCount() {
        return count;
    }

    @Override
    public final void a(com.b.a.e output) throws IOException {
        g();
        if ((flags & 1) == 1) {
            // getNumber is called on type, so type must be non-null whenever bit 1 is set.
            output.c(1, type.getNumber());
        }
        if ((flags & 2) == 2) {
            output.b(2, count);
        }
    }

    @Override
    public final int g() {
        int memoizedSerializedSize = this.memoizedSerializedSize;
        if (memoizedSerializedSize == -1) {
            memoizedSerializedSize = 0;
            if ((flags & 1) == 1) {
                memoizedSerializedSize =
                        0 + com.b.a.e.g(1, type.getNumber());
            }
            if ((flags & 2) == 2) {
                memoizedSerializedSize += com.b.a.e.f(2, count);
            }
            this.memoizedSerializedSize = memoizedSerializedSize;
        }
        return memoizedSerializedSize;
    }

    public static ServiceRequestBuilder newBuilder() {
        return new ServiceRequestBuilder();
    }

    static {
        // flags stays 0, so hasType and hasCount are false for the default even though type and
        // count hold WEATHER and 0.
        DEFAULT_INSTANCE = new ServiceRequest((byte) 0);
        DEFAULT_INSTANCE.type = ServiceType.WEATHER;
        DEFAULT_INSTANCE.count = 0;
    }
}
