/*
 * Holds a status and a count until it turns them into a CountedResponse. Values come from copying
 * the set fields of another CountedResponse or from parsing tagged input. Either path sets a bit
 * in bitField, so build can tell set fields from defaults. build copies both values every time but
 * carries over only the bits that were set. Copies are made by building and merging into a fresh
 * builder.
 */
package com.garmin.mapdata;

import com.b.a.b;
import com.b.a.d;
import com.b.a.g;
import com.b.a.i;
import com.b.a.p;

public final class CountedResponseBuilder extends i {
    /**
     * Bit 1 means status was set and bit 2 means code was set; a field that was never set keeps
     * its initial value.
     */
    private int bitField;
    private int code;
    private ResultStatus status = ResultStatus.OK;

    CountedResponseBuilder() {
    }

    /**
     * Builds the current state and merges it into a new builder, so the copy carries only the
     * present fields; clone and both copy overrides use it.
     */
    private CountedResponseBuilder snapshot() {
        return new CountedResponseBuilder().mergeFrom(build());
    }

    @Override
    public final Object clone() {
        return snapshot();
    }

    public final CountedResponse build() {
        CountedResponse result = new CountedResponse('\0');
        // Bits are carried one by one into result.bits, so status reads as present only if bit 1
        // was set here, even though its value is always copied.
        int from_bitField0_ = this.bitField;
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 1) == 1) {
            to_bitField0_ = 0 | 1;
        }
        result.status = this.status;
        if ((from_bitField0_ & 2) == 2) {
            to_bitField0_ |= 2;
        }
        result.count = this.code;
        result.bits = to_bitField0_;
        return result;
    }

    public final CountedResponseBuilder mergeFrom(CountedResponse other) {
        // Merging the shared default instance changes nothing; otherwise only fields the other
        // response reports as present overwrite this builder's values.
        if (other != CountedResponse.getDefaultInstance()) {
            if (other.hasStatus()) {
                ResultStatus status = other.getStatus();
                if (status == null) {
                    throw new NullPointerException();
                }
                this.bitField |= 1;
                this.status = status;
            }
            if (other.hasCount()) {
                int count = other.getCount();
                this.bitField |= 2;
                this.code = count;
            }
        }
        return this;
    }

    /**
     * Reads tags until a tag of 0 or until input.b returns false; tag 8 carries status and tag 16
     * the count.
     */
    private CountedResponseBuilder mergeFrom(d input) {
		while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    int rawValue = input.h();
                    // A number with no matching ResultStatus leaves status and bit 1 untouched
                    // instead of failing.
                    ResultStatus status = ResultStatus.forNumber(rawValue);
                    if (status != null) {
                        this.bitField |= 1;
                        this.status = status;
                    }
                    break;
                case 16:
                    this.bitField |= 2;
                    this.code = input.g();
                    break;
                default:
                    // Unhandled tags go to input.b; a true result keeps reading, false ends
                    // parsing with what was read so far.
                    if (input.b(tag)) {
                        break;
                    }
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
        return mergeFrom(input);
    }

    @Override
    public final b a(d input, g registry) {
        return mergeFrom(input);
    }
}
