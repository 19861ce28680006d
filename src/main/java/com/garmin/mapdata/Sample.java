/*
 * Sample carries an optional clock (a SectionList), an offset and a Location, with presence bits
 * 1, 2 and 4 set by RecordBuilder.build. a() calls g() to fill the size cache and then passes only
 * the set fields to output. isInitialized depends only on the nested location. DEFAULT_INSTANCE is
 * made with the byte constructor, which skips the super call, and holds default nested messages
 * and a zero offset.
 */
package com.garmin.mapdata;

public final class Sample extends com.b.a.h {
    public boolean hasClock() {
        return ((bits & 1) == 1);
    }

    com.garmin.mapdata.SectionList clock;

    public com.garmin.mapdata.SectionList getClock() {
        return clock;
    }

    public boolean hasOffset() {
        return ((bits & 2) == 2);
    }

    long offset;

    public long getOffset() {
        return offset;
    }

    public boolean hasLocation() {
        return ((bits & 4) == 4);
    }

    com.garmin.mapdata.Location location;

    public com.garmin.mapdata.Location getLocation() {
        return location;
    }

    /**
     * A missing location counts as valid, and clock is never checked. The answer is cached after
     * the first call.
     */
    public boolean isInitialized() {
        final byte is_initialized = memoizedIsInitialized;
        if (is_initialized == -1) {
            if (!hasLocation() || getLocation().isInitialized()) {
                memoizedIsInitialized = 1;
            }
            else {
                memoizedIsInitialized = 0;
                return false;
            }
            return true;
        }
        else {
            return is_initialized == 1;
        }
    }

    @Override
    public void a(com.b.a.e output) throws java.io.IOException {
        g();
        if ((bits & 1) == 1) {
            output.a(1, clock);
        }
        if ((bits & 2) == 2) {
            output.b(2, offset);
        }
        if ((bits & 4) == 4) {
            output.a(3, location);
        }
    }

    private byte memoizedIsInitialized = -1;

    private int memoizedSize = -1;

    @Override
    public int g() {
        int size = memoizedSize;
        // Example: with only offset set, size is com.b.a.e.d(2, offset), and that value is cached
        // in memoizedSize.
        if (size == -1) {
            size = 0;
            if ((bits & 1) == 1) {
                size = com.b.a.e.b(1, clock);
            }
            if ((bits & 2) == 2) {
                size += com.b.a.e.d(2, offset);
            }
            if ((bits & 4) == 4) {
                size += com.b.a.e.b(3, location);
            }
            memoizedSize = size;
        }
        return size;
    }

    public static com.garmin.mapdata.RecordBuilder newBuilder() {
        return com.garmin.mapdata.RecordBuilder.create();
    }

    /**
     * RecordBuilder.build uses this constructor; the char argument only selects the overload.
     */
    Sample(char marker) {
        this();
    }

    private Sample() {
        super((byte) 0);
    }

    private Sample(byte marker) {
    }

    private static final com.garmin.mapdata.Sample DEFAULT_INSTANCE = new com.garmin.mapdata.Sample((byte) 0);

    static {
        DEFAULT_INSTANCE.clock = com.garmin.mapdata.SectionList.getDefaultInstance();
        DEFAULT_INSTANCE.offset = 0L;
        DEFAULT_INSTANCE.location = com.garmin.mapdata.Location.getDefaultInstance();
    }

    public static com.garmin.mapdata.Sample getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    int bits;
}
