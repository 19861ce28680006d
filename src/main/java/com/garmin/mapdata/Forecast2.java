/*
 * Holds a forecast as seven optional fields: an Interval of conditions, a valid flag, a summary
 * text, timestamp, expires and updated longs, and a PaymentStatus tier. bits holds one presence
 * bit per field, 1 through 64 in field order, and ForecastBuilder2.build sets them. The summary is
 * stored as either a String or a c value and is converted lazily into whichever form the caller
 * needs. The writer a first calls g, which computes and caches the size, then writes each present
 * field as fields 1 to 7.
 */
package com.garmin.mapdata;

import com.b.a.c;
import com.b.a.e;
import com.b.a.h;
import com.b.a.j;
import java.io.IOException;

public final class Forecast2 extends h {
    private static final Forecast2 DEFAULT_INSTANCE = new Forecast2((byte) 0);
    /**
     * Presence bits: 1 conditions, 2 valid, 4 summary, 8 timestamp, 16 expires, 32 tier, 64
     * updated.
     */
    int bits;
    Interval conditions_;
    private byte memoizedIsInitialized = (byte) -1;
    private int memoizedSize = -1;
    long timestamp;
    long expires;

    boolean valid;
    PaymentStatus tier;
    /**
     * Holds either a String or a c; getSummary and getSummaryBytes each store back the form they
     * return.
     */
    Object summary;
    
    long updated;
    
    static {
        // The default instance has no presence bits, so every has method returns false while the
        // getters return these values.
        DEFAULT_INSTANCE.conditions_ = Interval.getDefaultInstance();
        DEFAULT_INSTANCE.valid = false;
        DEFAULT_INSTANCE.summary = "";
        DEFAULT_INSTANCE.timestamp = 0;
        DEFAULT_INSTANCE.expires = 0;
        DEFAULT_INSTANCE.tier = PaymentStatus.PAID;
        DEFAULT_INSTANCE.updated = 0;
    }

    // Used by the builder; the parameter only selects this constructor.
    Forecast2(char unused) {
        this();
    }

    private Forecast2() {
        super((byte) 0);
    }

    // Used for the default instance.
    private Forecast2(byte unused) {
    }

    public static Forecast2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasConditions() {
        return (this.bits & 1) == 1;
    }

    public final Interval getConditions() {
        return this.conditions_;
    }

    public final boolean hasValid() {
        return (this.bits & 2) == 2;
    }

    public final boolean getValid() {
        return this.valid;
    }

    public final boolean hasSummary() {
        return (this.bits & 4) == 4;
    }

    /**
     * A c value is turned into a String, which is cached back only when j.a accepts the bytes;
     * otherwise the conversion repeats on each call.
     */
    public final String getSummary() {
        Object ref = this.summary;
        if (ref instanceof String) {
            return (String) ref;
        }
        c bs = (c) ref;
        String s = bs.c();
        if (j.a(bs)) {
            this.summary = s;
        }
        return s;
    }

    /**
     * Converts a String to a c once and stores it, so repeated size and write passes reuse the
     * same value.
     */
    private c getSummaryBytes() {
        Object ref = this.summary;
        if (ref instanceof String) {
            c b = c.a((String) ref);
            this.summary = b;
            return b;
        }
        return (c) ref;
    }

    public final boolean hasTimestamp() {
        return (this.bits & 8) == 8;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }
    
    public final boolean hasExpires() {
        return (this.bits & 16) == 16;
    }

    public final long getExpires() {
        return this.expires;
    }

    public final boolean hasTier() {
        return (this.bits & 32) == 32;
    }

    public final PaymentStatus getTier() {
        return this.tier;
    }
    
    public final boolean hasUpdated() {
        return (this.bits & 64) == 64;
    }

    public final long getUpdated() {
        return this.updated;
    }
    
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == (byte) -1) {
            // Only a present conditions that fails isInitialized makes this uninitialized; every other
            // field is optional.
            this.memoizedIsInitialized = hasConditions() && !this.conditions_.isInitialized() ? (byte) 0 : (byte) 1;
            isInitialized = this.memoizedIsInitialized;
        }
        return isInitialized == (byte) 1;
    }

    @Override
    public final void a(e output) throws IOException {
        // The size pass runs first and also leaves summary in its c form for the write below.
        g();
        if ((this.bits & 1) == 1) {
            output.a(1, this.conditions_);
        }
        if ((this.bits & 2) == 2) {
            output.a(2, this.valid);
        }
        if ((this.bits & 4) == 4) {
            output.a(3, getSummaryBytes());
        }
        if ((this.bits & 8) == 8) {
            output.a(4, this.timestamp);
        }
        if ((this.bits & 16) == 16) {
            output.a(5, this.expires);
        }
        if ((this.bits & 32) == 32) {
            output.c(6, this.tier.getNumber());
        }
        if ((this.bits & 64) == 64) {
            output.a(7, this.updated);
        }
    }

    @Override
    public final int g() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bits & 1) == 1) {
            size = 0 + e.b(1, this.conditions_);
        }
        if ((this.bits & 2) == 2) {
            boolean z = this.valid;
            // The boolean's value does not change its size, so only the field number is passed.
            size += e.b(2);
        }
        if ((this.bits & 4) == 4) {
            size += e.b(3, getSummaryBytes());
        }
        if ((this.bits & 8) == 8) {
            size += e.c(4, this.timestamp);
        }
        if ((this.bits & 16) == 16) {
            size += e.c(5, this.expires);
        }
        if ((this.bits & 32) == 32) {
            // The tier is sized by its number, matching the c(6, number) write.
            size += e.g(6, this.tier.getNumber());
        }
        if ((this.bits & 64) == 64) {
            size += e.c(7, this.updated);
        }
        this.memoizedSize = size;
        return size;
    }

    public static ForecastBuilder2 newBuilder() {
        return new ForecastBuilder2();
    }

    /**
     * Starts a builder that already holds every present field of prototype.
     */
    public static ForecastBuilder2 newBuilder(Forecast2 prototype) {
        return new ForecastBuilder2().mergeFrom(prototype);
    }
}
