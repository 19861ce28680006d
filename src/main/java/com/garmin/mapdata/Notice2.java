/*
 * Holds a notice message with an int level, a title string, a Severity and a message string,
 * flagged in bitField by bits 1, 2, 4 and 8 in that order. Both string fields are stored as either
 * a String or a com.b.a.c: the getters convert towards String, and the private *Bytes methods
 * convert towards com.b.a.c. a(output) writes the set fields under numbers 1 to 4 after g()
 * memoizes the size. Severity is written as its getValue() number, which NoticeBuilder2 maps back
 * with forNumber.
 */
package com.garmin.mapdata;

import java.io.IOException;

public final class Notice2 extends com.b.a.h {
    /**
     * Shared instance with no bits set. The static block fills its defaults.
     */
    private static final Notice2 DEFAULT_INSTANCE;
    int bitField;
    int level;
    Object title;
    Severity severity;
    Object message;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static {
        Notice2 notice2 = new Notice2((byte) 0);
        DEFAULT_INSTANCE = notice2;
        notice2.level = 0;
        notice2.title = "";
        // INFORMATION matches the value that NoticeBuilder2 starts with, so an unset severity
        // reads the same on both sides.
        notice2.severity = Severity.INFORMATION;
        notice2.message = "";
    }

    // Used by NoticeBuilder2 to create built messages.
    Notice2(char ignored) {
        this();
    }

    private Notice2() {
        super((byte) 0);
    }

    // Used only for the default instance.
    private Notice2(byte ignored) {
    }

    public static Notice2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasLevel() {
        return (this.bitField & 1) == 1;
    }

    public final int getLevel() {
        return this.level;
    }

    public final boolean hasTitle() {
        return (this.bitField & 2) == 2;
    }

    public final String getTitle() {
        // A String is returned directly. Bytes are converted with c(), and the result is cached in
        // title only when com.b.a.j.a accepts them.
        Object that = this.title;
        if (that instanceof String) {
            return (String) that;
        }
        com.b.a.c bytes = (com.b.a.c) that;
        String decoded = bytes.c();
        boolean cacheable = com.b.a.j.a(bytes);
        if (cacheable) {
            this.title = decoded;
        }
        return decoded;
    }

    private com.b.a.c titleBytes() {
        // Converts a String title once with com.b.a.c.a and stores the result, so later writes and
        // size calls reuse it.
        Object that = this.title;
        if (that instanceof String) {
            com.b.a.c bytes = com.b.a.c.a((String) that);
            this.title = bytes;
            return bytes;
        }
        return (com.b.a.c) that;
    }

    public final boolean hasSeverity() {
        return (this.bitField & 4) == 4;
    }

    public final Severity getSeverity() {
        return this.severity;
    }

    public final boolean hasMessage() {
        return (this.bitField & 8) == 8;
    }

    public final String getMessage() {
        // Works like getTitle: the converted String replaces the bytes only when com.b.a.j.a
        // accepts them.
        Object that = this.message;
        if (that instanceof String) {
            return (String) that;
        }
        com.b.a.c bytes = (com.b.a.c) that;
        String decoded = bytes.c();
        boolean cacheable = com.b.a.j.a(bytes);
        if (cacheable) {
            this.message = decoded;
        }
        return decoded;
    }

    private com.b.a.c messageBytes() {
        // Same one-way swap as titleBytes, applied to message.
        Object that = this.message;
        if (that instanceof String) {
            com.b.a.c bytes = com.b.a.c.a((String) that);
            this.message = bytes;
            return bytes;
        }
        return (com.b.a.c) that;
    }

    @Override
    public final void a(com.b.a.e output) throws IOException {
        // Computes and memoizes the size before writing, then ignores the returned value.
        g();
        if ((this.bitField & 1) == 1) {
            // level is written with output.a(1, int) and sized with e.e(1, level). The two calls
            // must stay paired if the field's kind changes.
            output.a(1, this.level);
        }
        if ((this.bitField & 2) == 2) {
            output.a(2, titleBytes());
        }
        if ((this.bitField & 4) == 4) {
            // Severity is written through c(3, …) and sized through g(3, …), both on the same
            // getValue() number.
            output.c(3, this.severity.getValue());
        }
        if ((this.bitField & 8) == 8) {
            output.a(4, messageBytes());
        }
    }

    @Override
    public final int g() {
        int size = this.memoizedSize;
        // Computed once. For example, with bits 1 and 4 set the size is e.e(1, level) + e.g(3,
        // severity.getValue()).
        if (size == -1) {
            size = 0;
            if ((this.bitField & 1) == 1) {
                size = 0 + com.b.a.e.e(1, this.level);
            }
            if ((this.bitField & 2) == 2) {
                size += com.b.a.e.b(2, titleBytes());
            }
            if ((this.bitField & 4) == 4) {
                size += com.b.a.e.g(3, this.severity.getValue());
            }
            if ((this.bitField & 8) == 8) {
                size += com.b.a.e.b(4, messageBytes());
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static NoticeBuilder2 newBuilder() {
        return new NoticeBuilder2();
    }
}
