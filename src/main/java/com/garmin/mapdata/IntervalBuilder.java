/*
 * Builder for Interval that collects count and unit with flags 0x1 and 0x2, the same layout
 * Interval uses, so build() copies both values and flags into a new message unchanged. Fields come
 * in through mergeFrom, which copies only those the source reports, or through mergeFields, which
 * parses tags 8 and 16 (field 1 and field 2, each times 8 with wire type 0). b(), c() and clone()
 * all return copy(), which builds and then merges into a fresh builder.
 */
package com.garmin.mapdata;

public final class IntervalBuilder extends com.b.a.i
{
    private int bits;
    private int count;
    private TimeUnit unit;
    @Override
    public final com.b.a.b a(final com.b.a.d input, final com.b.a.g registry) {
        return this.mergeFields(input);
    }
    
    @Override
    public final com.b.a.i b() {
        return this.copy();
    }
    
    @Override
    public final com.b.a.p b(final com.b.a.d input, final com.b.a.g registry) {
        return this.mergeFields(input);
    }
    
    @Override
    public final com.b.a.b c() {
        return this.copy();
    }
    
    @Override
    public final Object clone() {
        return this.copy();
    }
    
    /**
     * unit starts as DAY, so a built Interval never holds a null unit when its flag is unset.
     */
    IntervalBuilder() {
        this.unit = TimeUnit.DAY;
    }
    
    /**
     * Only flagged fields survive the round trip: count 5 with flag 0x1 and unit unset copies as
     * count 5, flag 0x1, unit DAY.
     */
    private IntervalBuilder copy() {
        return new IntervalBuilder().mergeFrom(this.build());
    }
    
    public final Interval build() {
        final Interval interval = new Interval('\0');
        final int bits = this.bits;
        int result = ((bits & 0x1) == 0x1) ? 1 : 0;
        interval.count = this.count;
        if ((bits & 0x2) == 0x2) {
            result |= 0x2;
        }
        interval.unit = this.unit;
        interval.bits = result;
        return interval;
    }
    
    public final IntervalBuilder mergeFrom(final Interval interval) {
        // The default instance has no flags set, so merging it would change nothing and it is
        // skipped by identity.
        if (interval == Interval.getDefaultInstance()) {
            return this;
        }
        if (interval.hasCount()) {
            final int count = interval.getCount();
            this.bits |= 0x1;
            this.count = count;
        }
        if (interval.hasUnit()) {
            final TimeUnit unit = interval.getUnit();
            // Null is rejected before the flag is set, so a failure leaves the builder's unit and
            // flags unchanged.
            if (unit == null) {
                throw new NullPointerException();
            }
            this.bits |= 0x2;
            this.unit = unit;
        }
        return this;
    }
    
    // Reads fields until the end of input or a field that cannot be skipped.
    private IntervalBuilder mergeFields(final com.b.a.d input) {
        while (true) {
            final int tag = input.a();
            switch (tag) {
                default: {
                    if (!input.b(tag)) {
                        return this;
                    }
                    continue;
                }
                case 0: {
                    return this;
                }
                // Tag 8 is field 1 with wire type 0; a later count overwrites an earlier one.
                case 8: {
                    this.bits |= 0x1;
                    this.count = input.g();
                    continue;
                }
                case 16: {
                    // A number with no TimeUnit constant is dropped, and unit and its flag stay
                    // as they were.
                    final TimeUnit forNumber = TimeUnit.forNumber(input.h());
                    if (forNumber != null) {
                        this.bits |= 0x2;
                        this.unit = forNumber;
                        continue;
                    }
                    continue;
                }
            }
        }
    }
}
