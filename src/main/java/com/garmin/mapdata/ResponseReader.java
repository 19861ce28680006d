/*
 * ResponseReader holds a status, a sequence, a list of Envelope2 entries and a total. Status,
 * sequence and total are marked present by bits 1, 2 and 4, while the envelopes have no bit and
 * count as present when the list is non-empty. parseFrom hands the stream to ResponseReaderBuilder
 * and returns the checked result. isInitialized and g() cache their answers in fields that start
 * at -1.
 */
package com.garmin.mapdata;

public final class ResponseReader extends com.b.a.h {
    public boolean hasStatus() {
        return ((bits & 1) == 1);
    }

    com.garmin.mapdata.ResponseCode status;

    public com.garmin.mapdata.ResponseCode getStatus() {
        return status;
    }

    public boolean hasSequence() {
        return ((bits & 2) == 2);
    }

    long sequence;

    public long getSequence() {
        return sequence;
    }

    public int getEnvelopeCount() {
        return envelopes.size();
    }

    @SuppressWarnings(value = "unchecked")
    java.util.List envelopes;

    /**
     * Follows the java.util.List contract, so an index outside 0 to getEnvelopeCount()-1 throws
     * IndexOutOfBoundsException.
     */
    public com.garmin.mapdata.Envelope2 getEnvelopes(int index) {
        return (com.garmin.mapdata.Envelope2) envelopes.get(index);
    }

    public boolean hasTotal() {
        return ((bits & 4) == 4);
    }

    long total;

    public long getTotal() {
        return total;
    }

    /**
     * True only if every envelope is initialized, so an empty list gives true. The first failing
     * envelope stops the loop and caches 0.
     */
    public boolean isInitialized() {
        final byte is_initialized = memoizedIsInitialized;
        if (is_initialized == -1) {
            for (int i = 0; i < getEnvelopeCount(); ++i) {
                if (!getEnvelopes(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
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
            output.c(1, status.getNumber());
        }
        if ((bits & 2) == 2) {
            output.a(2, sequence);
        }
        // Each envelope is written under number 3 in list order, with no has-bit check.
        for (int i = 0; i < envelopes.size(); ++i) {
            output.a(3, (com.b.a.o) envelopes.get(i));
        }
        if ((bits & 4) == 4) {
            output.a(4, total);
        }
    }

    private byte memoizedIsInitialized = -1;

    private int memoizedSize = -1;

    @Override
    public int g() {
        int size = memoizedSize;
        // Returns the cached value when there is one. Example: with status set and two envelopes,
        // three terms are summed and cached.
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bits & 1) == 1) {
            size += com.b.a.e.g(1, status.getNumber());
        }
        if ((bits & 2) == 2) {
            size += com.b.a.e.c(2, sequence);
        }
        for (int i = 0; i < envelopes.size(); ++i) {
            size += com.b.a.e.b(3, (com.b.a.o) envelopes.get(i));
        }
        if ((bits & 4) == 4) {
            size += com.b.a.e.c(4, total);
        }
        memoizedSize = size;
        return size;
    }

    /**
     * Any failure from buildParsed, checked or not, leaves this method unwrapped.
     */
    public static ResponseReader parseFrom(final java.io.InputStream stream) throws java.io.IOException {
        ResponseReader result;
        // buildParsed throws if any envelope is uninitialized, so a returned result has passed
        // isInitialized.
        result = com.garmin.mapdata.ResponseReaderBuilder.buildParsed((com.garmin.mapdata.ResponseReaderBuilder) com.garmin.mapdata.ResponseReaderBuilder.create().a(stream));
        return result;
    }

    ResponseReader(char marker) {
        this();
    }

    private ResponseReader() {
        super((byte) 0);
    }

    private ResponseReader(byte marker) {
    }

    private static final com.garmin.mapdata.ResponseReader DEFAULT_INSTANCE = new com.garmin.mapdata.ResponseReader((byte) 0);

    static {
        DEFAULT_INSTANCE.status = com.garmin.mapdata.ResponseCode.OK;
        DEFAULT_INSTANCE.sequence = 0L;
        // The default holds the immutable empty list, so getEnvelopeCount() is 0 and any
        // getEnvelopes call throws.
        DEFAULT_INSTANCE.envelopes = java.util.Collections.emptyList();
        DEFAULT_INSTANCE.total = 0L;
    }

    public static com.garmin.mapdata.ResponseReader getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    int bits;
}
