/*
 * Accumulates a Notice2's level, title, severity and message, with bits 1, 2, 4 and 8 marking
 * those set, and builds the message without any check. The private fields are filled only by
 * readFrom, which parses tagged input, or inside copy, which builds a message and transfers its
 * set fields into a fresh builder. Each inherited override routes to one of these two, and the
 * registry argument goes unused.
 */
package com.garmin.mapdata;

public final class NoticeBuilder2 extends com.b.a.i {
    private int bitField;
    private int level;
    /**
     * Holds a String by default or after copy, and whatever input.f() returned after parsing.
     */
    private Object title = "";
    private Severity severity = Severity.INFORMATION;
    private Object message = "";

    @Override
    public final com.b.a.b a(com.b.a.d input, com.b.a.g registry) {
        // The registry is ignored because no field is a nested message.
        return readFrom(input);
    }

    @Override
    public final com.b.a.i b() {
        return copy();
    }

    @Override
    public final com.b.a.p b(com.b.a.d input, com.b.a.g registry) {
        return readFrom(input);
    }

    @Override
    public final com.b.a.b c() {
        return copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }

    NoticeBuilder2() {
    }

    private NoticeBuilder2 copy() {
        // Transfers the fields inline: each field whose has* bit is set is copied along with its
        // bit. Title and message pass through getTitle and getMessage, so the copy holds Strings
        // even when this builder held com.b.a.c values.
        NoticeBuilder2 noticeBuilder2 = new NoticeBuilder2();
        Notice2 built = build();
        if (built != Notice2.getDefaultInstance()) {
            if (built.hasLevel()) {
                int level = built.getLevel();
                noticeBuilder2.bitField |= 1;
                noticeBuilder2.level = level;
            }
            if (built.hasTitle()) {
                String title = built.getTitle();
                // A null from a getter throws, but fields already copied into the new builder stay
                // there.
                if (title != null) {
                    noticeBuilder2.bitField |= 2;
                    noticeBuilder2.title = title;
                } else {
                    throw new NullPointerException();
                }
            }
            if (built.hasSeverity()) {
                Severity severity = built.getSeverity();
                if (severity != null) {
                    noticeBuilder2.bitField |= 4;
                    noticeBuilder2.severity = severity;
                } else {
                    throw new NullPointerException();
                }
            }
            if (built.hasMessage()) {
                String message = built.getMessage();
                if (message != null) {
                    noticeBuilder2.bitField |= 8;
                    noticeBuilder2.message = message;
                } else {
                    throw new NullPointerException();
                }
            }
        }
        return noticeBuilder2;
    }

    public final Notice2 build() {
        int bits;
        // All four values are copied regardless of their bits, and the message shares the title
        // and message objects with this builder.
        Notice2 notice2 = new Notice2('\0');
        if ((this.bitField & 1) == 1) {
            bits = 1;
        } else {
            bits = 0;
        }
        notice2.level = this.level;
        if ((this.bitField & 2) == 2) {
            bits |= 2;
        }
        notice2.title = this.title;
        if ((this.bitField & 4) == 4) {
            bits |= 4;
        }
        notice2.severity = this.severity;
        if ((this.bitField & 8) == 8) {
            bits |= 8;
        }
        notice2.message = this.message;
        notice2.bitField = bits;
        return notice2;
    }

    // Reads fields until the end of input or a tag that cannot be skipped; unknown enum values are ignored.
    private NoticeBuilder2 readFrom(com.b.a.d input) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                // Tags 8, 18, 24 and 34 carry field numbers 1 to 4 (18 = 2 * 8 + 2, 34 = 4 * 8 +
                // 2), matching the numbers Notice2 writes under.
                case 8:
                    this.bitField |= 1;
                    this.level = input.d();
                    break;
                case 18:
                    this.bitField |= 2;
                    this.title = input.f();
                    break;
                case 24:
                    // When forNumber returns null, the number is consumed but severity and bit 4
                    // stay unchanged.
                    Severity severity = Severity.forNumber(input.h());
                    if (severity != null) {
                        this.bitField |= 4;
                        this.severity = severity;
                    }
                    break;
                case 34:
                    this.bitField |= 8;
                    this.message = input.f();
                    break;
                default:
                    // Any other tag goes to input.b. Values read before a false result remain in
                    // the builder.
                    if (!input.b(tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
