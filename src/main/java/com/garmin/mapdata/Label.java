/*
 * Message with one optional String name (field 11, flag 0x1), held in name either as a String or
 * as a com.b.a.c byte value. getNameBytes converts a String once and keeps the bytes, while
 * getName keeps the decoded String only when com.b.a.j.a accepts the bytes. a() calls g() first so
 * the size is cached, and both handle the name as bytes and only when the flag is set.
 */
package com.garmin.mapdata;

import java.io.IOException;

public final class Label extends com.b.a.h
{
	int bits;
    // Holds either a String or its encoded bytes.
    Object name;
    private static final Label DEFAULT_INSTANCE;
    static 
    {
        final Label defaultInstance = new Label((byte)0);
        defaultInstance.name = "";
        DEFAULT_INSTANCE = defaultInstance;
    }
    private Label() {
        super((byte)0);
    }
    
    public static Label getDefaultInstance() {
        return Label.DEFAULT_INSTANCE;
    }
    
    public final boolean hasName() {
        return (this.bits & 0x1) == 0x1;
    }
    
    /**
     * Parsed bytes are decoded again on each call until com.b.a.j.a accepts them, after which the
     * String replaces them in name.
     */
    public final String getName() {
        final Object name = this.name;
        if (name instanceof String) {
            return (String)name;
        }
        final com.b.a.c bytes = (com.b.a.c)name;
        final String value = bytes.c();
        if (com.b.a.j.a(bytes)) {
            this.name = value;
        }
        return value;
    }
    
    /**
     * a() and g() both go through here, so they see the same bytes object, converted once from a
     * String.
     */
    private com.b.a.c getNameBytes() {
        final Object name = this.name;
        if (name instanceof String) {
            final com.b.a.c name2 = com.b.a.c.a((String)name);
            this.name = name2;
            return name2;
        }
        return (com.b.a.c)name;
    }
    
    // Writes the set fields to the output.
    @Override
    public final void a(final com.b.a.e output) throws IOException {
        this.g();
        if ((this.bits & 0x1) == 0x1) {
            output.a(11, this.getNameBytes());
        }
    }
    
    private int memoizedSerializedSize = -1;
    // Computes and caches the serialized size.
    @Override
    public final int g() {
        int i = this.memoizedSerializedSize;
        if (i == -1) {
            i = 0;
            if ((this.bits & 0x1) == 0x1) {
                i += com.b.a.e.b(11, this.getNameBytes());
            }
            this.memoizedSerializedSize = i;
        }
        return i;
    }
    
    private byte memoizedIsValid = -1;
    
    public static LabelBuilder newBuilder() {
        return new LabelBuilder();
    }
    
    public static LabelBuilder newBuilder(final Label label) {
        return new LabelBuilder().mergeFrom(label);
    }
    
    Label(final char c) {
        this();
    }
    
    private Label(final byte b) {
    }
}
