/*
 * Collects the seven Forecast2 fields and builds Forecast2 records. Each setter path sets the
 * matching bit in bitField, from 1 for conditions to 64 for updated, and build copies every value
 * but only the bits that are set. Fields come from merging another Forecast2 or from parsing
 * tagged input. In both paths an Interval already set for conditions is merged with the incoming
 * one rather than replaced, while scalar fields are overwritten.
 */
package com.garmin.mapdata;

import com.b.a.b;
import com.b.a.d;
import com.b.a.g;
import com.b.a.i;
import com.b.a.p;

public final class ForecastBuilder2 extends i {
    /**
     * One bit per field, with the same layout as Forecast2.bits.
     */
    private int bitField;
    private boolean valid;
    private Interval conditions_ = Interval.getDefaultInstance();
    /**
     * Either a String or whatever input.f returned, as in Forecast2.summary.
     */
    private Object summary = "";
    private long timestamp;
    private PaymentStatus tier = PaymentStatus.PAID;
    private long expires;
    private long updated;

    ForecastBuilder2() {
    }

    /**
     * Present fields are copied into a new builder; the Interval object itself is shared, not
     * rebuilt.
     */
    private ForecastBuilder2 snapshot() {
        return new ForecastBuilder2().mergeFrom(build());
    }

    @Override
    public final Object clone() {
        return snapshot();
    }

    public final Forecast2 build() {
        Forecast2 result = new Forecast2('\0');
        // With bitField 5 (conditions and summary set), result.bits is 5; timestamp is still
        // copied as 0, but hasTimestamp is false.
        int from_bitField0_ = this.bitField;
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 1) == 1) {
            to_bitField0_ = 0 | 1;
        }
        result.conditions_ = this.conditions_;
        if ((from_bitField0_ & 2) == 2) {
            to_bitField0_ |= 2;
        }
        result.valid = this.valid;
        if ((from_bitField0_ & 4) == 4) {
            to_bitField0_ |= 4;
        }
        result.summary = this.summary;
        if ((from_bitField0_ & 8) == 8) {
            to_bitField0_ |= 8;
        }
        result.timestamp = this.timestamp;
        if ((from_bitField0_ & 16) == 16) {
            to_bitField0_ |= 16;
        }
        result.expires = this.expires;
        if ((from_bitField0_ & 32) == 32) {
            to_bitField0_ |= 32;
        }
        result.tier = this.tier;
        if ((from_bitField0_ & 64) == 64) {
            to_bitField0_ |= 64;
        }
        result.updated = this.updated;
        result.bits = to_bitField0_;
        return result;
    }

    public final ForecastBuilder2 mergeFrom(Forecast2 other) {
        // Merging the default instance changes nothing.
        if (other != Forecast2.getDefaultInstance()) {
            Interval interval;

            if (other.hasConditions()) {
                interval = other.getConditions();
                // If conditions is already set and is not the default, both Intervals go through
                // an IntervalBuilder seeded with the current value, so fields present in the
                // incoming one win and the rest remain; otherwise the incoming Interval is taken
                // as is.
                if ((this.bitField & 1) == 1 && this.conditions_ != Interval.getDefaultInstance()) {
                    this.conditions_ = Interval.newBuilder(this.conditions_).mergeFrom(interval).build();
                } else {
                    this.conditions_ = interval;
                }
                this.bitField |= 1;
            }
            if (other.hasValid()) {
                boolean value = other.getValid();
                this.bitField |= 2;
                this.valid = value;
            }
            if (other.hasSummary()) {
                String value = other.getSummary();
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField |= 4;
                this.summary = value;
            }
            if (other.hasTimestamp()) {
                long value = other.getTimestamp();
                this.bitField |= 8;
                this.timestamp = value;
            }
            if (other.hasExpires()) {
                long value = other.getExpires();
                this.bitField |= 16;
                this.expires = value;
            }
            if (other.hasTier()) {
                PaymentStatus value = other.getTier();
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField |= 32;
                this.tier = value;
            }
            if (other.hasUpdated()) {
                long value = other.getUpdated();
                this.bitField |= 64;
                this.updated = value;
            }
        }
        return this;
    }

    /**
     * Reads tags until 0 or until input.b returns false. Each case value divided by eight gives
     * the field number Forecast2 writes for that field, so 26 is field 3, the summary.
     */
    private ForecastBuilder2 mergeFrom(d input, g registry) {
		while (true) {
			int tag = input.a();
			switch(tag) {
				case 0: return this;
				case 10:
					IntervalBuilder subBuilder = Interval.newBuilder();
					// Seeding with the current conditions makes a repeated conditions entry merge
					// into the earlier one instead of replacing it.
					if ((this.bitField & 1) == 1) {
						subBuilder.mergeFrom(this.conditions_);
					}
					input.a(subBuilder, registry);
					Interval value = subBuilder.build();
					if (value == null) {
						throw new NullPointerException();
					}
					this.conditions_ = value;
					this.bitField |= 1;
					continue;
				case 16:
					this.bitField |= 2;
					this.valid = input.e();
					continue;
				case 26:
					this.bitField |= 4;
					// Stores what input.f returns as is; Forecast2.getSummary converts it to a
					// String when asked.
					this.summary = input.f();
					continue;
				case 32:
					this.bitField |= 8;
					this.timestamp = input.b();
					continue;
				case 40:
					this.bitField |= 16;
					this.expires = input.b();
					continue;
				case 48:
					int rawValue = input.h();
					// An unknown tier number is dropped and leaves bit 32 as it was.
					PaymentStatus paymentStatus = PaymentStatus.forNumber(rawValue);
					if (paymentStatus != null) {
						this.bitField |= 32;
						this.tier = paymentStatus;
					}
					continue;
				case 56:
					this.bitField |= 64;
					this.updated = input.b();
					continue;
				default:
					// Unhandled tags go to input.b; true keeps reading, false stops.
					if (input.b(tag)) continue;
					return this;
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
