/*
 * Accumulates the four fields of an AdRequest, marking each one set in bitField with the same bits
 * 1, 2, 4 and 8 that the message uses. It produces messages through buildPartial or the checked
 * build. Values arrive three ways: setters; mergeFrom(AdRequest), which merges nested messages
 * into ones already set; and readFrom, which parses tagged input. Each of the five inherited
 * overrides routes to either readFrom or copy, so parsing and cloning share one path apiece.
 */
package com.garmin.mapdata;

public final class AdRequestBuilder extends com.b.a.i {
    private int bitField;
    private Item target;
    private ConfigRequest2 format;
    private Placement placement;
    /**
     * Holds a String when set through setAdId or mergeFrom, or whatever input.f() returned when
     * parsed.
     */
    private Object adId = "";

    /**
     * The nested fields start at their default instances, so buildPartial never hands a null to
     * the message even when a bit is clear.
     */
    AdRequestBuilder() {
        Item defaultInstance = Item.getDefaultInstance();
        this.target = defaultInstance;
        this.format = ConfigRequest2.getDefaultInstance();
        this.placement = Placement.getDefaultInstance();
    }

    @Override
    public final com.b.a.b a(com.b.a.d input, com.b.a.g registry) {
        // The registry is passed on so that nested target and format parsing receives it.
        return readFrom(input, registry);
    }

    @Override
    public final com.b.a.i b() {
        return copy();
    }

    @Override
    public final com.b.a.p b(com.b.a.d input, com.b.a.g registry) {
        return readFrom(input, registry);
    }

    @Override
    public final com.b.a.b c() {
        return copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }

    private AdRequestBuilder copy() {
        // The fresh builder has no bits set, so mergeFrom assigns the nested objects directly and
        // the copy shares them with this builder.
        return new AdRequestBuilder().mergeFrom(buildPartial());
    }

    public final AdRequest build() {
        // Throws com.b.a.q when isInitialized fails. For example, this happens when bit 4 is set
        // and the placement has no text, since Placement.isInitialized requires bit 1.
        AdRequest adRequest = buildPartial();
        if (!adRequest.isInitialized()) {
            throw new com.b.a.q();
        }
        return adRequest;
    }

    public final AdRequest buildPartial() {
        // Every field is copied whatever its bit, and the message shares the nested objects and
        // adId with this builder. Only the bits set here carry over; for example, bitField 5 gives
        // the message bits 5.
        int bits;
        AdRequest adRequest = new AdRequest('\0');
        if ((this.bitField & 1) == 1) {
            bits = 1;
        } else {
            bits = 0;
        }
        adRequest.target = this.target;
        if ((this.bitField & 2) == 2) {
            bits |= 2;
        }
        adRequest.format = this.format;
        if ((this.bitField & 4) == 4) {
            bits |= 4;
        }
        adRequest.placement = this.placement;
        if ((this.bitField & 8) == 8) {
            bits |= 8;
        }
        adRequest.adId = this.adId;
        adRequest.bitField = bits;
        return adRequest;
    }

    public final AdRequestBuilder mergeFrom(AdRequest adRequest) {
        // The shared default instance is recognized by identity and contributes nothing.
        if (adRequest != AdRequest.getDefaultInstance()) {
            if (adRequest.hasTarget()) {
                Item target = adRequest.getTarget();
                // An already set, non-default target is merged with the incoming one through an
                // Item builder. Otherwise the incoming object simply replaces it.
                if ((this.bitField & 1) == 1 && this.target != Item.getDefaultInstance()) {
                    this.target = Item.newBuilder(this.target).mergeFrom(target).build();
                } else {
                    this.target = target;
                }
                this.bitField |= 1;
            }
            if (adRequest.hasFormat()) {
                ConfigRequest2 format = adRequest.getFormat();
                if ((this.bitField & 2) == 2 && this.format != ConfigRequest2.getDefaultInstance()) {
                    this.format = ConfigRequest2.newBuilderFrom(this.format).mergeFrom(format).build();
                } else {
                    this.format = format;
                }
                this.bitField |= 2;
            }
            if (adRequest.hasPlacement()) {
                Placement placement = adRequest.getPlacement();
                if ((this.bitField & 4) == 4 && this.placement != Placement.getDefaultInstance()) {
                    // Placement is merged with buildPartial, so unlike target and format, the
                    // merged result is not checked here.
                    this.placement = Placement.newBuilder(this.placement).mergeFrom(placement).buildPartial();
                } else {
                    this.placement = placement;
                }
                this.bitField |= 4;
            }
            if (adRequest.hasAdId()) {
                // adId is replaced, not merged. getAdId may convert the source's bytes into a
                // String first.
                setAdId(adRequest.getAdId());
            }
        }
        return this;
    }

    // Reads fields until the end of input or a tag that cannot be skipped.
    private AdRequestBuilder readFrom(com.b.a.d input, com.b.a.g registry) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                // Tag 90 is 11 * 8 + 2, which carries field number 11, the number a(output) writes
                // target under. Tags 98, 106 and 114 below map to 12, 13 and 14 the same way.
                case 90:
                    ItemBuilder targetBuilder = Item.newBuilder();
                    // The current target is merged into the builder first, so a repeated
                    // occurrence in the input combines with the earlier one instead of replacing
                    // it.
                    if ((this.bitField & 1) == 1) {
                        targetBuilder.mergeFrom(this.target);
                    }
                    input.a(targetBuilder, registry);
                    // The target is checked with build, while placement further down uses
                    // buildPartial and is accepted even when incomplete.
                    Item parsedTarget = targetBuilder.build();
                    if (parsedTarget != null) {
                        this.target = parsedTarget;
                        this.bitField |= 1;
                        break;
                    } else {
                        throw new NullPointerException();
                    }
                case 98:
                    ConfigRequestBuilder2 formatBuilder = ConfigRequest2.newBuilder();
                    if ((this.bitField & 2) == 2) {
                        formatBuilder.mergeFrom(this.format);
                    }
                    input.a(formatBuilder, registry);
                    ConfigRequest2 parsedFormat = formatBuilder.build();
                    if (parsedFormat != null) {
                        this.format = parsedFormat;
                        this.bitField |= 2;
                        break;
                    } else {
                        throw new NullPointerException();
                    }
                case 106:
                    PlacementBuilder placementBuilder = Placement.newBuilder();
                    if ((this.bitField & 4) == 4) {
                        placementBuilder.mergeFrom(this.placement);
                    }
                    input.a(placementBuilder, registry);
                    Placement parsedPlacement = placementBuilder.buildPartial();
                    if (parsedPlacement != null) {
                        this.placement = parsedPlacement;
                        this.bitField |= 4;
                        break;
                    } else {
                        throw new NullPointerException();
                    }
                case 114:
                    this.bitField |= 8;
                    // The raw result of input.f() is stored; getAdId converts it on first read.
                    this.adId = input.f();
                    break;
                default:
                    // Any other tag goes to input.b. Fields parsed before that point stay in the
                    // builder when it returns false.
                    if (!input.b(tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public final AdRequestBuilder setPlacement(PlacementBuilder placementBuilder) {
        // Calls the builder's build, so this throws com.b.a.q before changing anything if the
        // placement lacks text.
        this.placement = placementBuilder.build();
        this.bitField |= 4;
        return this;
    }

    public final AdRequestBuilder setAdId(String str) {
        // A null is rejected before bitField or adId change.
        if (str != null) {
            this.bitField |= 8;
            this.adId = str;
            return this;
        }
        throw new NullPointerException();
    }
}
