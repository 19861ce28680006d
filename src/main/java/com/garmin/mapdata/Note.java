/*
 * Holds a TextTriple location, a PaymentStatus tier and a list of DayForecast days, which
 * NoteBuilder fills in. Bit 1 of presenceBits marks location and bit 2 marks tier. isInitialized
 * and the size method g are computed once and cached. The writer a calls g, then writes location
 * as field 1, tier as field 2 and each day as field 3.
 */
package com.garmin.mapdata;

import com.b.a.e;
import com.b.a.h;
import com.b.a.o;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class Note extends h {
    private static final Note DEFAULT_INSTANCE = new Note((byte) 0);
    List days;
    TextTriple location_;
    int presenceBits;
    PaymentStatus tier_;
    /**
     * -1 unknown, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = (byte) -1;
    private int memoizedSize = -1;

    static {
        // The default instance has no presence bits, so it reports neither location nor tier.
        DEFAULT_INSTANCE.location_ = TextTriple.getDefaultInstance();
        DEFAULT_INSTANCE.tier_ = PaymentStatus.PAID;
        DEFAULT_INSTANCE.days = Collections.emptyList();
    }

    // Used by the builder; the parameter only selects this constructor.
    Note(char unused) {
        this();
    }

    private Note() {
        super((byte) 0);
    }

    // Used for the default instance.
    private Note(byte unused) {
    }

    public static Note getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasLocation() {
        return (this.presenceBits & 1) == 1;
    }

    public final TextTriple getLocation() {
        return this.location_;
    }

    public final boolean hasTier() {
        return (this.presenceBits & 2) == 2;
    }

    public final PaymentStatus getTier() {
        return this.tier_;
    }

    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == (byte) -1) {
            // Location and tier must both be present and the location itself initialized; only
            // then are the days checked.
            this.memoizedIsInitialized = !hasLocation() ? (byte) 0 : !hasTier() ? (byte) 0 : this.location_.isInitialized() ? (byte) 1 : (byte) 0;
            if (this.memoizedIsInitialized == (byte) 1) {
                // Any day without a condition, or with an uninitialized hour, makes the whole Note
                // uninitialized.
                for (int i = 0; i < this.days.size(); i++) {
                    if (!((DayForecast) this.days.get(i)).isInitialized()) {
                        this.memoizedIsInitialized = (byte) 0;
                        break;
                    }
                }
            }
            isInitialized = this.memoizedIsInitialized;
        }
        if (isInitialized == (byte) 1) {
            return true;
        }
        return false;
    }

    @Override
    public final void a(e output) throws IOException {
        // The size is computed and cached before writing.
        g();
        if ((this.presenceBits & 1) == 1) {
            output.a(1, this.location_);
        }
        if ((this.presenceBits & 2) == 2) {
            output.c(2, this.tier_.getNumber());
        }
        for (int i = 0; i < this.days.size(); i++) {
            output.a(3, (o) this.days.get(i));
        }
    }

    @Override
    public final int g() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        if ((this.presenceBits & 1) == 1) {
            size2 = 0 + e.b(1, this.location_);
        }
        if ((this.presenceBits & 2) == 2) {
            size2 += e.g(2, this.tier_.getNumber());
        }
        int i = size2;
        // Each day adds its tagged size for field 3, so two days add two terms.
        for (int i2 = 0; i2 < this.days.size(); i2++) {
            i += e.b(3, (o) this.days.get(i2));
        }
        this.memoizedSize = i;
        return i;
    }

    public static NoteBuilder newBuilder() {
        return new NoteBuilder();
    }
}
