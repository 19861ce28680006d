/*
 * Builds Note2 records from a single text field, taken either from another Note2 or from tagged
 * input. Bit 1 of bitField marks the text as set and becomes Note2's presence bit in build.
 */
package com.garmin.mapdata;

import com.b.a.b;
import com.b.a.d;
import com.b.a.g;
import com.b.a.i;
import com.b.a.p;

public final class NoteBuilder2 extends i {
    private Object text_ = "";
	private int bitField;

    NoteBuilder2() {
    }

    /**
     * Copies by building and then merging into a new builder.
     */
    private NoteBuilder2 snapshot() {
        return new NoteBuilder2().mergeFrom(build());
    }

    @Override
    public final Object clone() {
        return snapshot();
    }

    public final Note2 build() {
        Note2 result = new Note2('\0');
        // Only bit 1 is carried over; text_ is copied whether it was set or not.
        int to_bitField0_ = (this.bitField & 1) == 1 ? 0 | 1 : 0;
        result.text_ = this.text_;
        result.presenceBits = to_bitField0_;
        return result;
    }

    private NoteBuilder2 mergeFrom(Note2 other) {
        // Skips the default instance and any Note2 without text.
        if (other != Note2.getDefaultInstance() && other.hasText()) {
            String text = other.getText();
            if (text == null) {
                throw new NullPointerException();
            } else {
                this.bitField |= 1;
                this.text_ = text;
            }
        }
        return this;
    }

    /**
     * Reads tags until 0 or until input.b returns false for an unhandled one; tag 10 sets the
     * text, and a repeated tag keeps the last value.
     */
    private NoteBuilder2 mergeFrom(d input) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.bitField |= 1;
                    this.text_ = input.f();
                    break;
                default:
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
