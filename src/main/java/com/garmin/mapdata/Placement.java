/*
 * Holds a placement message with three strings (text, label, hint) and a nested ConfigSettings
 * named options, flagged in bitField by bits 1, 2, 4 and 8 respectively. The fields are declared
 * in a different order from their bits. Text is required: isInitialized fails whenever bit 1 is
 * clear, and a present options must itself be initialized. The strings switch lazily between
 * String and com.b.a.c, and a(output) writes the set fields under numbers 1 to 4 after g()
 * memoizes the size.
 */
package com.garmin.mapdata;

import java.io.IOException;

public final class Placement extends com.b.a.h {
    /**
     * This initializer runs before the static block below because static initializers run in
     * textual order. That is what lets the block dereference DEFAULT_INSTANCE.
     */
    private static final Placement DEFAULT_INSTANCE = new Placement((byte) 0);
    int bitField;
    /**
     * label, hint and text each hold a String or a com.b.a.c. Their bits are 2, 4 and 1, not their
     * declaration order.
     */
    Object label;
    Object hint;
    ConfigSettings options;
    Object text;
    /**
     * -1 means not yet computed, 0 means false and 1 means true.
     */
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static {
        DEFAULT_INSTANCE.text = "";
        DEFAULT_INSTANCE.label = "";
        DEFAULT_INSTANCE.hint = "";
        DEFAULT_INSTANCE.options = ConfigSettings.getDefaultInstance();
    }

    // Used by PlacementBuilder to create built messages.
    Placement(char ignored) {
        this();
    }

    private Placement() {
        super((byte) 0);
    }

    // Used only for the default instance.
    private Placement(byte ignored) {
    }

    public static Placement getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasText() {
        return (this.bitField & 1) == 1;
    }

    public final String getText() {
        // A String is returned as is. Bytes are converted with c(), and the result is cached only
        // when com.b.a.j.a accepts them.
        Object that = this.text;
        if (that instanceof String) {
            return (String) that;
        }
        com.b.a.c bytes = (com.b.a.c) that;
        String decoded = bytes.c();
        boolean cacheable = com.b.a.j.a(bytes);
        if (cacheable) {
            this.text = decoded;
        }
        return decoded;
    }

    private com.b.a.c textBytes() {
        // Converts a String to com.b.a.c once and keeps that form for later writes and size calls.
        Object that = this.text;
        if (that instanceof String) {
            com.b.a.c bytes = com.b.a.c.a((String) that);
            this.text = bytes;
            return bytes;
        }
        return (com.b.a.c) that;
    }

    public final boolean hasLabel() {
        return (this.bitField & 2) == 2;
    }

    public final String getLabel() {
        // Same conversion and conditional caching as getText, applied to label.
        Object that = this.label;
        if (that instanceof String) {
            return (String) that;
        }
        com.b.a.c bytes = (com.b.a.c) that;
        String decoded = bytes.c();
        boolean cacheable = com.b.a.j.a(bytes);
        if (cacheable) {
            this.label = decoded;
        }
        return decoded;
    }

    private com.b.a.c labelBytes() {
        // Same one-way swap as textBytes, applied to label.
        Object that = this.label;
        if (that instanceof String) {
            com.b.a.c bytes = com.b.a.c.a((String) that);
            this.label = bytes;
            return bytes;
        }
        return (com.b.a.c) that;
    }

    public final boolean hasHint() {
        return (this.bitField & 4) == 4;
    }

    public final String getHint() {
        // Same conversion and conditional caching as getText, applied to hint.
        Object that = this.hint;
        if (that instanceof String) {
            return (String) that;
        }
        com.b.a.c bytes = (com.b.a.c) that;
        String decoded = bytes.c();
        boolean cacheable = com.b.a.j.a(bytes);
        if (cacheable) {
            this.hint = decoded;
        }
        return decoded;
    }

    private com.b.a.c hintBytes() {
        // Same one-way swap as textBytes, applied to hint.
        Object that = this.hint;
        if (that instanceof String) {
            com.b.a.c bytes = com.b.a.c.a((String) that);
            this.hint = bytes;
            return bytes;
        }
        return (com.b.a.c) that;
    }

    public final boolean hasOptions() {
        return (this.bitField & 8) == 8;
    }

    public final ConfigSettings getOptions() {
        return this.options;
    }

    public final boolean isInitialized() {
        boolean result;
        // For example: bitField 1 gives true; bitField 8 gives false because text is missing;
        // bitField 9 with uninitialized options gives false.
        byte memo = this.memoizedIsInitialized;
        if (memo != -1) {
            return memo == 1;
        }
        // Text is checked first, so a missing text fails even when options is valid.
        boolean hasText = hasText();
        if (hasText) {
            boolean hasOptions = hasOptions();
            if (hasOptions) {
                boolean isInitialized = this.options.isInitialized();
                if (isInitialized) {
                    result = true;
                } else {
                    result = false;
                    this.memoizedIsInitialized = (byte) 0;
                }
            } else {
                // Options is optional: when bit 8 is clear, its default instance is not examined.
                result = true;
            }
        } else {
            result = false;
            this.memoizedIsInitialized = (byte) 0;
        }
        // Every false path has already stored 0, so only a true result is memoized here.
        if (result) {
            this.memoizedIsInitialized = (byte) 1;
        }
        return result;
    }

    @Override
    public final void a(com.b.a.e output) throws IOException {
        // Fills memoizedSize before the fields are written. The returned value is not used.
        g();
        if ((this.bitField & 1) == 1) {
            output.a(1, textBytes());
        }
        if ((this.bitField & 2) == 2) {
            output.a(2, labelBytes());
        }
        if ((this.bitField & 4) == 4) {
            output.a(3, hintBytes());
        }
        if ((this.bitField & 8) == 8) {
            // options is passed as a whole message under number 4, while the three strings go out
            // as com.b.a.c.
            output.a(4, this.options);
        }
    }

    @Override
    public final int g() {
        int size = this.memoizedSize;
        // Each set field adds its size once. For example, with bitField 9 the size is e.b(1,
        // textBytes()) + e.b(4, options).
        if (size == -1) {
            size = 0;
            if ((this.bitField & 1) == 1) {
                size = 0 + com.b.a.e.b(1, textBytes());
            }
            if ((this.bitField & 2) == 2) {
                size += com.b.a.e.b(2, labelBytes());
            }
            if ((this.bitField & 4) == 4) {
                size += com.b.a.e.b(3, hintBytes());
            }
            if ((this.bitField & 8) == 8) {
                size += com.b.a.e.b(4, this.options);
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static PlacementBuilder newBuilder() {
        return new PlacementBuilder();
    }

    public static PlacementBuilder newBuilder(Placement placement) {
        // A fresh builder takes the set fields of the given placement.
        return new PlacementBuilder().mergeFrom(placement);
    }
}
