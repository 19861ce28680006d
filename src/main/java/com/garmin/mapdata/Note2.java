/*
 * Holds one optional text, which NoteBuilder2 fills in. Bit 1 of presenceBits marks the text as
 * set, and isInitialized is true only when it is. The text is kept as a String or a c value and
 * converted lazily. The writer a calls the cached size method g and then writes the text as field
 * 1.
 */
package com.garmin.mapdata;

import com.b.a.c;
import com.b.a.e;
import com.b.a.h;
import com.b.a.j;
import java.io.IOException;

public final class Note2 extends h {
    private static final Note2 DEFAULT_INSTANCE = new Note2((byte) 0);
    int presenceBits;
    private byte memoizedIsInitialized = (byte) -1;
    /**
     * -1 means not computed; the value is kept afterwards.
     */
    private int memoizedSize = -1;
    /**
     * String or c; getText and getTextBytes store back the form they return.
     */
    Object text_;

    static {
        DEFAULT_INSTANCE.text_ = "";
    }

    // Used by the builder; the parameter only selects this constructor.
    Note2(char unused) {
        this();
    }

    private Note2() {
        super((byte) 0);
    }

    // Used for the default instance.
    private Note2(byte unused) {
    }

    public static Note2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasText() {
        return (this.presenceBits & 1) == 1;
    }

    /**
     * A c is decoded to a String, which is cached only when j.a accepts the bytes.
     */
    public final String getText() {
        Object ref = this.text_;
        if (ref instanceof String) {
            return (String) ref;
        }
        c bs = (c) ref;
        String s = bs.c();
        if (j.a(bs)) {
            this.text_ = s;
        }
        return s;
    }

    /**
     * Encodes once and stores the result for later size and write passes.
     */
    private c getTextBytes() {
        Object ref = this.text_;
        if (ref instanceof String) {
            c b = c.a((String) ref);
            this.text_ = b;
            return b;
        }
        return (c) ref;
    }

    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == (byte) -1) {
            // A missing text means uninitialized; an empty text that was set still counts.
            this.memoizedIsInitialized = !hasText() ? (byte) 0 : (byte) 1;
            isInitialized = this.memoizedIsInitialized;
        }
        return isInitialized == (byte) 1;
    }

    @Override
    public final void a(e output) throws IOException {
        g();
        if ((this.presenceBits & 1) == 1) {
            output.a(1, getTextBytes());
        }
    }

    @Override
    public final int g() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.presenceBits & 1) == 1) {
            size = 0 + e.b(1, getTextBytes());
        }
        this.memoizedSize = size;
        return size;
    }

    public static NoteBuilder2 newBuilder() {
        return new NoteBuilder2();
    }
}
