/*
 * Location holds an optional name, coordinate, level and priority, each marked present by one bit
 * of bits (1, 2, 4, 8). The name field holds either a String or a com.b.a.c, and getName and
 * getNameBytes convert it on demand, storing the converted value back in the same field.
 * isInitialized and g() cache their answers in fields that start at -1, so the fields should not
 * change after either is first called. DEFAULT_INSTANCE gets empty or zero values from a static
 * block, and its bits stay 0.
 */
package com.garmin.mapdata;

public final class Location extends com.b.a.h {
    public boolean hasName() {
        return ((bits & 1) == 1);
    }

    Object name;

    /**
     * When name holds a com.b.a.c, this converts it with bs.c() on every call. It stores the
     * String back only when com.b.a.j.a(bs) is true, so otherwise the next call converts again.
     */
    public String getName() {
        final Object result = name;
        if (result instanceof String) {
            return (String) result;
        }
        else {
            com.b.a.c bs = (com.b.a.c) result;
            String s = bs.c();
            if (com.b.a.j.a(bs)) {
                name = s;
            }
            return s;
        }
    }

    /**
     * The reverse of getName: a String name is converted once with com.b.a.c.a and stored back, so
     * a() and g() reuse it. The field can therefore switch type between calls.
     */
    private com.b.a.c getNameBytes() {
        Object ref = name;
        if (ref instanceof String) {
            com.b.a.c b = com.b.a.c.a((String) ref);
            name = b;
            return b;
        }
        else {
            return (com.b.a.c) ref;
        }
    }

    public boolean hasCoordinate() {
        return ((bits & 2) == 2);
    }

    com.garmin.mapdata.Point coordinate;

    public com.garmin.mapdata.Point getCoordinate() {
        return coordinate;
    }

    public boolean hasLevel() {
        return ((bits & 4) == 4);
    }

    int level;

    public int getLevel() {
        return level;
    }

    public boolean hasPriority() {
        return ((bits & 8) == 8);
    }

    int priority;

    public int getPriority() {
        return priority;
    }

    /**
     * The nested coordinate is the only check, and an absent coordinate counts as initialized.
     * Both a true and a false answer are cached in memoizedIsInitialized.
     */
    public boolean isInitialized() {
        final byte is_initialized = memoizedIsInitialized;
        if (is_initialized == -1) {
            if (!hasCoordinate() || getCoordinate().isInitialized()) {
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
        // Runs g() so that memoizedSize is filled before any field is passed to output.
        g();
        if ((bits & 1) == 1) {
            output.a(1, getNameBytes());
        }
        if ((bits & 2) == 2) {
            output.a(2, coordinate);
        }
        if ((bits & 4) == 4) {
            output.b(3, level);
        }
        if ((bits & 8) == 8) {
            output.b(4, priority);
        }
    }

    private byte memoizedIsInitialized = -1;

    private int memoizedSize = -1;

    @Override
    public int g() {
        int size = memoizedSize;
        // -1 means not yet computed, and a message with no bits set caches 0. Example: with only
        // level set, size is com.b.a.e.f(3, level).
        if (size == -1) {
            size = 0;
            if ((bits & 1) == 1) {
                size = com.b.a.e.b(1, getNameBytes());
            }
            if ((bits & 2) == 2) {
                size += com.b.a.e.b(2, coordinate);
            }
            if ((bits & 4) == 4) {
                size += com.b.a.e.f(3, level);
            }
            if ((bits & 8) == 8) {
                size += com.b.a.e.f(4, priority);
            }
            memoizedSize = size;
        }
        return size;
    }

    public static com.garmin.mapdata.LocationBuilder newBuilder() {
        return com.garmin.mapdata.LocationBuilder.create();
    }

    public static com.garmin.mapdata.LocationBuilder newBuilder(com.garmin.mapdata.Location prototype) {
        return com.garmin.mapdata.LocationBuilder.create().mergeFrom(prototype);
    }

    /**
     * The char argument only selects this overload, which delegates to the private no-argument
     * constructor.
     */
    Location(char marker) {
        this();
    }

    private Location() {
        super((byte) 0);
    }

    /**
     * Used only for DEFAULT_INSTANCE, and it skips the super((byte) 0) call that the other
     * constructors make.
     */
    private Location(byte marker) {
    }

    private static final com.garmin.mapdata.Location DEFAULT_INSTANCE = new com.garmin.mapdata.Location((byte) 0);

    static {
        DEFAULT_INSTANCE.name = "";
        DEFAULT_INSTANCE.coordinate = com.garmin.mapdata.Point.getDefaultInstance();
        DEFAULT_INSTANCE.level = 0;
        DEFAULT_INSTANCE.priority = 0;
    }

    public static com.garmin.mapdata.Location getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    int bits;
}
