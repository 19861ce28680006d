/*
 * Collects a TextTriple location, a PaymentStatus tier and a list of DayForecast days, then builds
 * Note records. Bit 1 of bitField marks location, bit 2 marks tier, and bit 4 says days is this
 * builder's own ArrayList. The days list is shared with merged or built notes until the builder
 * must add, and then it is copied. build freezes the list and clears bit 4. A location from a
 * second source is merged into the existing TextTriple rather than replacing it.
 */
package com.garmin.mapdata;

import com.b.a.b;
import com.b.a.d;
import com.b.a.g;
import com.b.a.i;
import com.b.a.p;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NoteBuilder extends i {
    /**
     * Bit 1: location set. Bit 2: tier set. Bit 4: days is a private, mutable list.
     */
    private int bitField;
    private TextTriple location_ = TextTriple.getDefaultInstance();
    private PaymentStatus tier_ = PaymentStatus.PAID;
    private List days = Collections.emptyList();

    NoteBuilder() {
    }

    /**
     * Builds and then merges into a new builder; both share the frozen days list until one of them
     * adds.
     */
    private NoteBuilder snapshot() {
        return new NoteBuilder().mergeFrom(build());
    }

    @Override
    public final Object clone() {
        return snapshot();
    }

    public final Note build() {
        Note result = new Note('\0');
        int from_bitField0_ = this.bitField;
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 1) == 1) {
            to_bitField0_ = 0 | 1;
        }
        result.location_ = this.location_;
        if ((from_bitField0_ & 2) == 2) {
            to_bitField0_ |= 2;
        }
        result.tier_ = this.tier_;
        // Wrapping the list as unmodifiable and clearing bit 4 (mask -5) makes a later addition
        // copy first, so the built Note stays unchanged.
        if ((this.bitField & 4) == 4) {
            this.days = Collections.unmodifiableList(this.days);
            this.bitField &= -5;
        }
        result.days = this.days;
        result.presenceBits = to_bitField0_;
        return result;
    }

    private NoteBuilder mergeFrom(Note other) {
        if (other != Note.getDefaultInstance()) {
            if (other.hasLocation()) {
                TextTriple location = other.getLocation();
                // Takes other's location outright if none is set here or the current one is the
                // default; otherwise merges the two through a TextTripleBuilder.
                if ((this.bitField & 1) != 1 || this.location_ == TextTriple.getDefaultInstance()) {
                    this.location_ = location;
                } else {
                    this.location_ = TextTriple.newBuilder(this.location_).mergeFrom(location).build();
                }
                this.bitField |= 1;
            }
            if (other.hasTier()) {
                PaymentStatus tier = other.getTier();
                if (tier == null) {
                    throw new NullPointerException();
                }
                this.bitField |= 2;
                this.tier_ = tier;
            }
            // Adopts other's list when this one is empty and clears bit 4; otherwise appends into
            // an owned copy, so 1 day plus 2 days gives 3.
            if (!other.days.isEmpty()) {
                if (this.days.isEmpty()) {
                    this.days = other.days;
                    this.bitField &= -5;
                } else {
                    if ((this.bitField & 4) != 4) {
                        this.days = new ArrayList(this.days);
                        this.bitField |= 4;
                    }
                    this.days.addAll(other.days);
                }
            }
        }
        return this;
    }

    /**
     * Reads tags until 0 or until input.b returns false. Tag 10 holds location, 16 tier and 26 one
     * day; the order of cases in the switch does not matter, since each ends in break or return.
     */
    private NoteBuilder mergeFrom(d input, g registry) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Unhandled tags go to input.b; a true result keeps reading.
                    if (input.b(tag)) {
                        break;
                    }
                    return this;
                case 10:
                    TextTriple value;
                    TextTripleBuilder textTripleBuilder = TextTriple.newBuilder();
                    // Seeding with the existing location makes repeated location entries merge.
                    if ((this.bitField & 1) == 1) {
                        textTripleBuilder.mergeFrom(this.location_);
                    }
                    input.a(textTripleBuilder, registry);
                    value = textTripleBuilder.build();
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.location_ = value;
                    this.bitField |= 1;
                    break;
                case 16:
                    PaymentStatus paymentStatus = PaymentStatus.forNumber(input.h());
                    // A number with no PaymentStatus leaves the tier and bit 2 unchanged.
                    if (paymentStatus == null) {
                        break;
                    }
                    this.bitField |= 2;
                    this.tier_ = paymentStatus;
                    break;
                case 26:
                    DayForecastBuilder dayForecastBuilder = DayForecast.newBuilder();
                    input.a(dayForecastBuilder, registry);
                    DayForecast value2 = dayForecastBuilder.build();
                    if (value2 == null) {
                        throw new NullPointerException();
                    }
                    // The first addition after sharing or after build copies into a private
                    // ArrayList.
                    if ((this.bitField & 4) != 4) {
                        this.days = new ArrayList(this.days);
                        this.bitField |= 4;
                    }
                    this.days.add(value2);
                    break;
            }
        }
    }

    @Override
    public final b c() {
        return snapshot();
    }

    @Override
    public final i b() {
        return snapshot();
    }

    @Override
    public final p b(d input, g registry) {
        return mergeFrom(input, registry);
    }

    @Override
    public final b a(d input, g registry) {
        return mergeFrom(input, registry);
    }
}
