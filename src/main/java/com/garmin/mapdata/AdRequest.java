/*
 * Holds a message with four optional fields: target, format, placement and adId. Bits 1, 2, 4 and
 * 8 of bitField record which of them are set. AdRequestBuilder fills the package-private fields
 * through buildPartial, while the static default instance holds each field's starting value with
 * no bits set. adId is stored either as a String or as a com.b.a.c and is swapped lazily in both
 * directions, caching the result in the same field. a(output) writes only the fields whose bit is
 * set, under numbers 11 to 14, after g() has computed and memoized the size.
 */
package com.garmin.mapdata;

import java.io.IOException;

public final class AdRequest extends com.b.a.h {
    /**
     * Shared single instance. AdRequestBuilder.mergeFrom compares against it by identity and skips
     * it entirely.
     */
    private static final AdRequest DEFAULT_INSTANCE;
    /**
     * The getters return their field whatever these bits say; only the has* methods, a(output) and
     * g() read them.
     */
    int bitField;
    Item target;
    ConfigRequest2 format;
    Placement placement;
    /**
     * Holds either a String or a com.b.a.c. It starts as "" in the default instance and changes
     * form when getAdId or adIdBytes runs.
     */
    Object adId;
    /**
     * -1 means not yet computed, 0 means false and 1 means true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 means not yet computed. A message with no fields set memoizes 0, which is then returned
     * without recomputing.
     */
    private int memoizedSize = -1;

    static {
        AdRequest adRequest = new AdRequest((byte) 0);
        DEFAULT_INSTANCE = adRequest;
        adRequest.target = Item.getDefaultInstance();
        DEFAULT_INSTANCE.format = ConfigRequest2.getDefaultInstance();
        DEFAULT_INSTANCE.placement = Placement.getDefaultInstance();
        DEFAULT_INSTANCE.adId = "";
    }

    // Used by AdRequestBuilder to create built messages.
    AdRequest(char ignored) {
        this();
    }

    private AdRequest() {
        super((byte) 0);
    }

    // Used only for the default instance.
    private AdRequest(byte ignored) {
    }

    public static AdRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasTarget() {
        // Bit 1 marks target. Bits 2, 4 and 8 mark format, placement and adId in the same way
        // below.
        return (this.bitField & 1) == 1;
    }

    public final Item getTarget() {
        return this.target;
    }

    public final boolean hasFormat() {
        return (this.bitField & 2) == 2;
    }

    public final ConfigRequest2 getFormat() {
        return this.format;
    }

    public final boolean hasPlacement() {
        return (this.bitField & 4) == 4;
    }

    public final Placement getPlacement() {
        return this.placement;
    }

    public final boolean hasAdId() {
        return (this.bitField & 8) == 8;
    }

    public final String getAdId() {
        // If the field is already a String it is returned as is. Otherwise it is converted with
        // c(), and the String replaces the bytes only when com.b.a.j.a accepts them, so rejected
        // bytes are converted again on every call.
        Object that = this.adId;
        if (that instanceof String) {
            return (String) that;
        }
        com.b.a.c bytes = (com.b.a.c) that;
        String decoded = bytes.c();
        boolean cacheable = com.b.a.j.a(bytes);
        if (cacheable) {
            this.adId = decoded;
        }
        return decoded;
    }

    private com.b.a.c adIdBytes() {
        // This is the reverse of getAdId: a String is converted with com.b.a.c.a and always stored
        // back. Later calls from a(output) and g() then reuse the same object.
        Object that = this.adId;
        if (that instanceof String) {
            com.b.a.c bytes = com.b.a.c.a((String) that);
            this.adId = bytes;
            return bytes;
        }
        return (com.b.a.c) that;
    }

    // Only the sub-messages that are present must themselves be initialized.
    public final boolean isInitialized() {
        byte memo = this.memoizedIsInitialized;
        if (memo != -1) {
            return memo == 1;
        }
        // A sub-message is checked only when its bit is set, so an absent one, which holds a
        // default instance, never fails. The first failure memoizes 0.
        if (hasTarget() && !this.target.checkInitialized()) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        }
        if (hasFormat() && !this.format.isInitialized()) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        }
        if (hasPlacement() && !this.placement.isInitialized()) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    @Override
    public final void a(com.b.a.e output) throws IOException {
        // Fills memoizedSize before any field is written. Its result is not used here.
        g();
        if ((this.bitField & 1) == 1) {
            output.a(11, this.target);
        }
        if ((this.bitField & 2) == 2) {
            output.a(12, this.format);
        }
        if ((this.bitField & 4) == 4) {
            output.a(13, this.placement);
        }
        if ((this.bitField & 8) == 8) {
            // adIdBytes may replace a String adId with its com.b.a.c form as a side effect of
            // writing.
            output.a(14, adIdBytes());
        }
    }

    @Override
    public final int g() {
        int size = this.memoizedSize;
        // Each set field adds its own size. For example, with bitField 9 (bits 1 and 8) the size
        // is e.b(11, target) + e.b(14, adIdBytes()).
        if (size == -1) {
            size = 0;
            if ((this.bitField & 1) == 1) {
                size = 0 + com.b.a.e.b(11, this.target);
            }
            if ((this.bitField & 2) == 2) {
                size += com.b.a.e.b(12, this.format);
            }
            if ((this.bitField & 4) == 4) {
                size += com.b.a.e.b(13, this.placement);
            }
            if ((this.bitField & 8) == 8) {
                size += com.b.a.e.b(14, adIdBytes());
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static AdRequestBuilder newBuilder() {
        return new AdRequestBuilder();
    }

    public static AdRequestBuilder newBuilder(AdRequest adRequest) {
        // A fresh builder starts at defaults and then takes every set field of the given message.
        return new AdRequestBuilder().mergeFrom(adRequest);
    }
}
