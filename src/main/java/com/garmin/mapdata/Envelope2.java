/*
 * Holds eleven optional fields (an int id, a StatusCode3 status, title and description strings,
 * and seven nested messages), with bitField recording which are present and a shared default
 * instance carrying each field's default. The string getters convert between String and com.b.a.c
 * and store the converted form. isInitialized checks five of the nested fields when they are
 * present and caches the answer, and g() adds up per-field values for the present fields and
 * caches the total. a(output) calls g() and then passes each present field to output with its
 * field number.
 */
package com.garmin.mapdata;

import java.io.IOException;

public final class Envelope2 extends com.b.a.h {
    /**
     * Built through the byte constructor with bitField 0, so every has method returns false here
     * while the getters return the values set in the static block.
     */
    private static final Envelope2 DEFAULT_INSTANCE = new Envelope2((byte) 0);
    // Presence bits of the optional fields, one bit per field in declaration order.
    int bitField;
    int id;
    StatusCode3 status;
    Object title;
    Object description;
    PlaceClassification header;
    Envelope3 payload;
    Result footer;
    DeviceStatus config;
    DeviceStatus2 summary;
    Envelope extra;
    WrapperMessage trailer;
    private byte memoizedIsInitialized = -1;
    /**
     * -1 means not yet computed; g() stores its total here.
     */
    private int memoizedSerializedSize = -1;

    static {
        DEFAULT_INSTANCE.id = 0;
        DEFAULT_INSTANCE.status = StatusCode3.OK;
        DEFAULT_INSTANCE.title = "";
        DEFAULT_INSTANCE.description = "";
        DEFAULT_INSTANCE.header = PlaceClassification.getDefaultInstance();
        DEFAULT_INSTANCE.payload = Envelope3.getDefaultInstance();
        DEFAULT_INSTANCE.footer = Result.getDefaultInstance();
        DEFAULT_INSTANCE.config = DeviceStatus.getDefaultInstance();
        DEFAULT_INSTANCE.summary = DeviceStatus2.getDefaultInstance();
        DEFAULT_INSTANCE.extra = Envelope.getDefaultInstance();
        DEFAULT_INSTANCE.trailer = WrapperMessage.getDefaultInstance();
    }

    Envelope2(char ignored) {
        this();
    }

    private Envelope2() {
        super((byte) 0);
    }

    /**
     * Has no explicit super call, so Java runs the superclass's no-argument constructor; only
     * DEFAULT_INSTANCE is built this way.
     */
    private Envelope2(byte ignored) {
    }

    public static Envelope2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasId() {
        return (this.bitField & 1) == 1;
    }

    public final int getId() {
        return this.id;
    }

    public final boolean hasStatus() {
        return (this.bitField & 2) == 2;
    }

    public final StatusCode3 getStatus() {
        return this.status;
    }

    public final boolean hasTitle() {
        return (this.bitField & 4) == 4;
    }

    /**
     * Returns a stored String directly. A com.b.a.c is converted with c() and cached as a String
     * only when com.b.a.j.a accepts it; otherwise every call converts it again.
     */
    public final String getTitle() {
        Object local1 = this.title;
        if ((local1 instanceof String)) {
            return ((String)local1);
        }
        com.b.a.c local2 = ((com.b.a.c)local1);
        String local3 = local2.c();
        boolean local4 = com.b.a.j.a(local2);
        if (local4) {
            this.title = local3;
        }
        return local3;
    }

    /**
     * Converts a String title to com.b.a.c once and stores it, so repeated g() and a() calls reuse
     * the converted value.
     */
    private com.b.a.c getTitleBytes() {
        Object local1 = this.title;
        if ((local1 instanceof String)) {
            com.b.a.c local4 = com.b.a.c.a(((String)local1));
            this.title = local4;
            local1 = local4;
        }
        return ((com.b.a.c)local1);
    }

    public final boolean hasDescription() {
        return (this.bitField & 8) == 8;
    }

    /**
     * Converts and caches description the same way getTitle does for title.
     */
    public final String getDescription() {
        Object local1 = this.description;
        if ((local1 instanceof String)) {
            return ((String)local1);
        }
        com.b.a.c local2 = ((com.b.a.c)local1);
        String local3 = local2.c();
        boolean local4 = com.b.a.j.a(local2);
        if (local4) {
            this.description = local3;
        }
        return local3;
    }

    private com.b.a.c getDescriptionBytes() {
        Object local1 = this.description;
        if ((local1 instanceof String)) {
            com.b.a.c local4 = com.b.a.c.a(((String)local1));
            this.description = local4;
            local1 = local4;
        }
        return ((com.b.a.c)local1);
    }

    public final boolean hasHeader() {
        return (this.bitField & 16) == 16;
    }

    public final PlaceClassification getHeader() {
        return this.header;
    }

    public final boolean hasPayload() {
        return (this.bitField & 32) == 32;
    }

    public final Envelope3 getPayload() {
        return this.payload;
    }

    public final boolean hasFooter() {
        return (this.bitField & 64) == 64;
    }

    public final Result getFooter() {
        return this.footer;
    }

    public final boolean hasConfig() {
        return (this.bitField & 128) == 128;
    }

    public final DeviceStatus getConfig() {
        return this.config;
    }

    public final boolean hasSummary() {
        return (this.bitField & 256) == 256;
    }

    public final DeviceStatus2 getSummary() {
        return this.summary;
    }

    public final boolean hasExtra() {
        return (this.bitField & 512) == 512;
    }

    public final Envelope getExtra() {
        return this.extra;
    }

    public final boolean hasTrailer() {
        // 0x400 is 1024, the eleventh presence bit, which belongs to trailer.
        return (this.bitField & 0x400) == 1024;
    }

    public final WrapperMessage getTrailer() {
        return this.trailer;
    }

    // Result is cached: -1 unknown, 0 not initialized, 1 initialized.
    public final boolean isInitialized() {
        byte local0 = this.memoizedIsInitialized;
        if (local0 != -1) {
            return local0 == 1;
        }
        if ((this.hasHeader()) && (!this.header.isInitialized())) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if ((this.hasPayload()) && (!this.payload.isInitialized())) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if ((this.hasSummary()) && (!this.summary.isInitialized())) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if ((this.hasExtra()) && (!this.extra.isInitialized())) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if ((this.hasTrailer()) && (!this.trailer.isInitialized())) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void a(com.b.a.e output) throws IOException {
        // g() runs first so the size is cached. Fields are then passed in ascending field-number
        // order: 1 through 4, then 39, 47, 51, 69, 76, 80 and 81.
        this.g();
        if ((this.bitField & 1) == 1) {
            output.b(1, this.id);
        }
        if ((this.bitField & 2) == 2) {
            // status is passed as its getNumber value, and g() counts the same number through
            // com.b.a.e.g.
            output.c(2, this.status.getNumber());
        }
        if ((this.bitField & 4) == 4) {
            output.a(3, this.getTitleBytes());
        }
        if ((this.bitField & 8) == 8) {
            output.a(4, this.getDescriptionBytes());
        }
        if ((this.bitField & 16) == 16) {
            output.a(39, this.header);
        }
        if ((this.bitField & 32) == 32) {
            output.a(47, this.payload);
        }
        if ((this.bitField & 64) == 64) {
            output.a(51, this.footer);
        }
        if ((this.bitField & 128) == 128) {
            output.a(69, this.config);
        }
        if ((this.bitField & 256) == 256) {
            output.a(76, this.summary);
        }
        if ((this.bitField & 512) == 512) {
            output.a(80, this.extra);
        }
        if ((this.bitField & 0x400) == 1024) {
            output.a(81, this.trailer);
        }
    }

    @Override
    public final int g() {
        // Example: with only id present, the sum is com.b.a.e.f(1, id) and that is cached; with no
        // field present it caches 0, which is not -1, so later calls return it directly.
        int local1 = this.memoizedSerializedSize;
        if (local1 == -1) {
            local1 = 0;
            if ((this.bitField & 1) == 1) {
                local1 += com.b.a.e.f(1, this.id);
            }
            if ((this.bitField & 2) == 2) {
                local1 += com.b.a.e.g(2, this.status.getNumber());
            }
            if ((this.bitField & 4) == 4) {
                local1 += com.b.a.e.b(3, this.getTitleBytes());
            }
            if ((this.bitField & 8) == 8) {
                local1 += com.b.a.e.b(4, this.getDescriptionBytes());
            }
            if ((this.bitField & 16) == 16) {
                local1 += com.b.a.e.b(39, this.header);
            }
            if ((this.bitField & 32) == 32) {
                local1 += com.b.a.e.b(47, this.payload);
            }
            if ((this.bitField & 64) == 64) {
                local1 += com.b.a.e.b(51, this.footer);
            }
            if ((this.bitField & 128) == 128) {
                local1 += com.b.a.e.b(69, this.config);
            }
            if ((this.bitField & 256) == 256) {
                local1 += com.b.a.e.b(76, this.summary);
            }
            if ((this.bitField & 512) == 512) {
                local1 += com.b.a.e.b(80, this.extra);
            }
            if ((this.bitField & 0x400) == 1024) {
                local1 += com.b.a.e.b(81, this.trailer);
            }
            this.memoizedSerializedSize = local1;
        }
        return local1;
    }

    /**
     * Each call returns a new builder from Envelope2Builder.create().
     */
    public static Envelope2Builder newBuilder() {
        return Envelope2Builder.create();
    }

}
