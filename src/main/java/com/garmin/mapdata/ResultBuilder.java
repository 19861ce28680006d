/*
 * Builder for Result that records status and data with the same flags Result uses, 0x1 and 0x2, so
 * build() copies bits across unchanged. mergeFrom copies only fields the source reports,
 * mergeFields parses tag 8 (field 1, wire type 0) and tag 98 (field 12 times 8 plus wire type 2),
 * and copy() builds then merges into a fresh builder. The registry argument of both parse entry
 * points is not used.
 */
package com.garmin.mapdata;

public final class ResultBuilder extends com.b.a.i
{
    private int bits;
    private Status2 status;
    private com.b.a.c data;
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
     * Unset fields start as OK and com.b.a.c.a, so a built Result holds these even when its flags
     * are clear.
     */
    ResultBuilder() {
        this.status = Status2.OK;
        this.data = com.b.a.c.a;
    }
    
    /**
     * Going through build() and mergeFrom means only flagged fields reach the copy; unflagged ones
     * stay at the constructor values.
     */
    private ResultBuilder copy() {
        return new ResultBuilder().mergeFrom(this.build());
    }
    
    public final Result build() {
        final Result result = new Result('\0');
        final int bits = this.bits;
        int resultBits = ((bits & 0x1) == 0x1) ? 1 : 0;
        result.status = this.status;
        if ((bits & 0x2) == 0x2) {
            resultBits |= 0x2;
        }
        result.data = this.data;
        result.bits = resultBits;
        return result;
    }
    
    public final ResultBuilder mergeFrom(final Result result) {
        // The default instance has no flags set, so merging it would change nothing and it is
        // skipped by identity.
        if (result == Result.getDefaultInstance()) {
            return this;
        }
        if (result.hasStatus()) {
            final Status2 status = result.getStatus();
            // Each null check comes before the flag update, so a failure leaves that field and its
            // flag as they were.
            if (status == null) {
                throw new NullPointerException();
            }
            this.bits |= 0x1;
            this.status = status;
        }
        if (result.hasData()) {
            final com.b.a.c data = result.getData();
            if (data == null) {
                throw new NullPointerException();
            }
            this.bits |= 0x2;
            this.data = data;
        }
        return this;
    }
    
    // Reads fields until the end of input or a field that cannot be skipped.
    private ResultBuilder mergeFields(final com.b.a.d input) {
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
                case 8: {
                    // A number without a Status2 constant, that is anything but 0, is dropped,
                    // leaving status and its flag unchanged.
                    final Status2 forNumber = Status2.forNumber(input.h());
                    if (forNumber != null) {
                        this.bits |= 0x1;
                        this.status = forNumber;
                        continue;
                    }
                    continue;
                }
                case 98: {
                    this.bits |= 0x2;
                    // A repeated field 12 replaces the earlier data rather than adding to it.
                    this.data = input.f();
                    continue;
                }
            }
        }
    }
}
