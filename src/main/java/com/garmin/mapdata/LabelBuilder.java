/*
 * Builder for Label that holds name, as a String or as bytes read by mergeFields, with presence
 * flag 0x1 matching Label's. build() passes the name object and flag straight to a new Label;
 * mergeFrom copies a present name as a String via getName, and mergeFields reads tag 90, which is
 * field 11 times 8 plus wire type 2. b(), c() and clone() return copy(), which builds and merges
 * into a fresh builder.
 */
package com.garmin.mapdata;

public final class LabelBuilder extends com.b.a.i
{
    private int bits;
    private Object name;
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
    
    LabelBuilder() {
        this.name = "";
    }
    
    private LabelBuilder copy() {
        return new LabelBuilder().mergeFrom(this.build());
    }
    
    public final Label build() {
        final Label label = new Label('\0');
        final int n = ((this.bits & 0x1) != 0x1) ? 0 : 1;
        label.name = this.name;
        label.bits = n;
        return label;
    }
    
    public final LabelBuilder mergeFrom(final Label label) {
        // The default instance has no flag set, so merging it would change nothing.
        if (label == Label.getDefaultInstance()) {
            return this;
        }
        if (label.hasName()) {
            final String name = label.getName();
            if (name == null) {
                throw new NullPointerException();
            }
            this.bits |= 0x1;
            this.name = name;
        }
        return this;
    }
    
    // Reads fields until the end of input or a field that cannot be skipped.
    private LabelBuilder mergeFields(final com.b.a.d input) {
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
                case 90: {
                    this.bits |= 0x1;
                    // Stores the raw com.b.a.c from input.f(), which Label.getName decodes later;
                    // a repeated field 11 replaces the earlier name.
                    this.name = input.f();
                    continue;
                }
            }
        }
    }
}
