/*
 * Holds one optional nested Account value whose presence is bit 1 of flags, plus a shared default
 * instance whose info is the Account default. isInitialized and g() each compute their answer once
 * and cache it in a field that starts at -1. a(output) calls g() first and then passes info on
 * only when bit 1 is set. DetailMessageBuilder fills info and flags directly through package
 * access.
 */
package com.garmin.mapdata;

import java.io.IOException;

public final class DetailMessage extends com.b.a.h {
    private static final DetailMessage DEFAULT_INSTANCE;
    /**
     * build copies info whether or not bit 1 is set, so hasInfo, not a null check, tells whether
     * info was set.
     */
    Account info;
    int flags;
    /**
     * -1 means not yet computed, 0 false and 1 true. The cache is never cleared, so changing flags
     * after the first call would leave a stale answer.
     */
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    DetailMessage(char c) {
        this();
    }

    private DetailMessage() {
        super((byte) 0);
    }

    // Used only for the default instance
    private DetailMessage(byte b) {
    }

    public static DetailMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasInfo() {
        return (flags & 1) == 1;
    }

    public final Account getInfo() {
        return info;
    }

    /**
     * Needs only that info is present. For example, flags 0 gives false and caches 0.
     */
    public final boolean isInitialized() {
        boolean initialized = true;
        byte memoizedIsInitialized = this.memoizedIsInitialized;
        if (memoizedIsInitialized != -1) {
            initialized = memoizedIsInitialized == 1;
        } else {
            if (!hasInfo()) {
                this.memoizedIsInitialized = 0;
                initialized = false;
            } else {
                this.memoizedIsInitialized = 1;
            }
        }
        return initialized;
    }

    @Override
    public final void a(com.b.a.e output) throws IOException {
        // g() runs first, so the size cache is filled before any field is handed to output.
        g();
        if ((flags & 1) == 1) {
            output.a(1, info);
        }
    }

    @Override
    public final int g() {
        int memoizedSerializedSize = this.memoizedSerializedSize;
        // The total is summed only once. With bit 1 clear it stays 0, and that 0 is cached too.
        if (memoizedSerializedSize == -1) {
            memoizedSerializedSize = 0;
            if ((flags & 1) == 1) {
                memoizedSerializedSize =
                        0 + com.b.a.e.b(1, info);
            }
            this.memoizedSerializedSize = memoizedSerializedSize;
        }
        return memoizedSerializedSize;
    }

    public static DetailMessageBuilder newBuilder() {
        return new DetailMessageBuilder();
    }

    /**
     * Starts a fresh builder and copies the prototype's set fields into it through mergeFrom.
     */
    public static DetailMessageBuilder newBuilder(DetailMessage prototype) {
        return new DetailMessageBuilder().mergeFrom(prototype);
    }


    static {
        // Built through the byte constructor, which skips the super((byte) 0) call that the other
        // constructors make. flags stays 0, so hasInfo is false for the default.
        DEFAULT_INSTANCE = new DetailMessage((byte) 0);
        DEFAULT_INSTANCE.info = Account.getDefaultInstance();
    }
}
