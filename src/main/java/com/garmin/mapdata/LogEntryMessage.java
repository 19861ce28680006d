/*
 * Carries three optional fields, an event type, a code and a level, each marked by its own bit in
 * flags (1, 2 and 4). isInitialized demands all three bits and caches its verdict. g() sums one
 * term for each set field once and caches the total. a(output) calls g() and then emits only the
 * set fields, in the order 1, 2, 3. Values come from LogEntryMessageBuilder.build, or from the
 * static initializer for the shared default.
 */
package com.garmin.mapdata;

import java.io.IOException;

public final class LogEntryMessage extends com.b.a.h {
    private static final LogEntryMessage DEFAULT_INSTANCE;
    /**
     * Bit 1 is eventType, 2 is code and 4 is level. build copies all three values even when their
     * bits are clear, so only the has-methods tell which fields were set.
     */
    int flags;
    LogEventType eventType;
    int code;
    int level;
    /**
     * Both caches start at -1 and are never reset, so fields must stay fixed once isInitialized or
     * g() has run.
     */
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    LogEntryMessage(char c) {
        this();
    }

    private LogEntryMessage() {
        super((byte) 0);
    }

    // Used only for the default instance
    private LogEntryMessage(byte b) {
    }

    public static LogEntryMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasEventType() {
        return (flags & 1) == 1;
    }

    public final LogEventType getEventType() {
        return eventType;
    }

    public final boolean hasCode() {
        return (flags & 2) == 2;
    }

    public final int getCode() {
        return code;
    }

    public final boolean hasLevel() {
        return (flags & 4) == 4;
    }

    public final int getLevel() {
        return level;
    }

    /**
     * Checks the three bits in order and stops at the first missing one. Example: flags 3 (type
     * and code set) passes the first two checks, fails hasLevel, caches 0 and returns false. Later
     * calls return false straight from the cache.
     */
    public final boolean isInitialized() {
        boolean initialized = true;
        byte memoizedIsInitialized = this.memoizedIsInitialized;
        if (memoizedIsInitialized != -1) {
            initialized = memoizedIsInitialized == 1;
        } else if (!hasEventType()) {
            this.memoizedIsInitialized = 0;
            initialized = false;
        } else if (!hasCode()) {
            this.memoizedIsInitialized = 0;
            initialized = false;
        } else if (!hasLevel()) {
            this.memoizedIsInitialized = 0;
            initialized = false;
        } else {
            this.memoizedIsInitialized = 1;
        }
        return initialized;
    }

    @Override
    public final void a(com.b.a.e output) throws IOException {
        g();
        if ((flags & 1) == 1) {
            // getNumber is called on eventType, so eventType must be non-null whenever bit 1 is
            // set.
            output.c(1, eventType.getNumber());
        }
        if ((flags & 2) == 2) {
            output.b(2, code);
        }
        if ((flags & 4) == 4) {
            output.b(3, level);
        }
    }

    @Override
    public final int g() {
        int memoizedSerializedSize = this.memoizedSerializedSize;
        if (memoizedSerializedSize == -1) {
            memoizedSerializedSize = 0;
            // The first term is assigned and the others are added to it. With flags 0 the cached
            // total is 0.
            if ((flags & 1) == 1) {
                memoizedSerializedSize =
                        0 + com.b.a.e.g(1, eventType.getNumber());
            }
            if ((flags & 2) == 2) {
                memoizedSerializedSize += com.b.a.e.f(2, code);
            }
            if ((flags & 4) == 4) {
                memoizedSerializedSize += com.b.a.e.f(3, level);
            }
            this.memoizedSerializedSize = memoizedSerializedSize;
        }
        return memoizedSerializedSize;
    }

    public static LogEntryMessageBuilder newBuilder() {
        return new LogEntryMessageBuilder();
    }


    static {
        DEFAULT_INSTANCE = new LogEntryMessage((byte) 0);
        // flags stays 0, so every has-method returns false and isInitialized returns false for the
        // default, even though these values are filled in.
        DEFAULT_INSTANCE.eventType = LogEventType.OTA_ERROR_LOGGING;
        DEFAULT_INSTANCE.code = 0;
        DEFAULT_INSTANCE.level = 0;
    }
}
