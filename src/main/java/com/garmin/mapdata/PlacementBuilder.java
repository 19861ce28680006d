/*
 * Accumulates a Placement's text, label, hint and options under bits 1, 2, 4 and 8. It turns them
 * into a message either through buildPartial, which never checks, or through build, which throws
 * com.b.a.q when the result lacks text or holds uninitialized options. Strings arrive through the
 * null-rejecting setters or raw from readFrom. options is merged rather than replaced when one is
 * already set and non-default.
 */
package com.garmin.mapdata;

public final class PlacementBuilder extends com.b.a.i {
    private int bitField;
    /**
     * Each string starts as "" and holds either a String or whatever input.f() returned.
     */
    private Object text = "";
    private Object label = "";
    private Object hint = "";
    /**
     * Starts at the shared default instance, which mergeFrom treats as "nothing to merge into".
     */
    private ConfigSettings options = ConfigSettings.getDefaultInstance();

    @Override
    public final com.b.a.b a(com.b.a.d input, com.b.a.g registry) {
        // The registry is forwarded so the nested options parse receives it.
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

    PlacementBuilder() {
    }

    private PlacementBuilder copy() {
        // Uses buildPartial, so copying a builder that has no text does not throw, unlike build.
        return new PlacementBuilder().mergeFrom(buildPartial());
    }

    public final Placement build() {
        // For example, a builder with only setLabel called has bitField 2, isInitialized returns
        // false, and com.b.a.q is thrown.
        Placement placement = buildPartial();
        if (!placement.isInitialized()) {
            throw new com.b.a.q();
        }
        return placement;
    }

    public final Placement buildPartial() {
        int bits;
        // Every field is copied regardless of its bit, and the message shares the string and
        // options objects with this builder.
        Placement placement = new Placement('\0');
        if ((this.bitField & 1) == 1) {
            bits = 1;
        } else {
            bits = 0;
        }
        placement.text = this.text;
        if ((this.bitField & 2) == 2) {
            bits |= 2;
        }
        placement.label = this.label;
        if ((this.bitField & 4) == 4) {
            bits |= 4;
        }
        placement.hint = this.hint;
        if ((this.bitField & 8) == 8) {
            bits |= 8;
        }
        placement.options = this.options;
        placement.bitField = bits;
        return placement;
    }

    public final PlacementBuilder mergeFrom(Placement placement) {
        // The default instance is recognized by identity and contributes nothing.
        if (placement != Placement.getDefaultInstance()) {
            if (placement.hasText()) {
                // Strings go through the setters, so getText's conversion runs and a null would
                // throw.
                setText(placement.getText());
            }
            if (placement.hasLabel()) {
                setLabel(placement.getLabel());
            }
            if (placement.hasHint()) {
                setHint(placement.getHint());
            }
            if (placement.hasOptions()) {
                ConfigSettings options = placement.getOptions();
                // An already set, non-default options is combined with the incoming one through a
                // ConfigSettings builder and build. Otherwise the incoming object replaces it.
                if ((this.bitField & 8) == 8 && this.options != ConfigSettings.getDefaultInstance()) {
                    this.options = ConfigSettings.newBuilder(this.options).mergeFrom(options).build();
                } else {
                    this.options = options;
                }
                this.bitField |= 8;
            }
        }
        return this;
    }

    public final PlacementBuilder setText(String str) {
        // A null throws before bitField or text change. setLabel and setHint below follow the same
        // rule for bits 2 and 4.
        if (str != null) {
            this.bitField |= 1;
            this.text = str;
            return this;
        }
        throw new NullPointerException();
    }

    public final PlacementBuilder setLabel(String str) {
        if (str != null) {
            this.bitField |= 2;
            this.label = str;
            return this;
        }
        throw new NullPointerException();
    }

    public final PlacementBuilder setHint(String str) {
        if (str != null) {
            this.bitField |= 4;
            this.hint = str;
            return this;
        }
        throw new NullPointerException();
    }

    // Reads fields until the end of input or a tag that cannot be skipped.
    private PlacementBuilder readFrom(com.b.a.d input, com.b.a.g registry) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                // Tags 10, 18, 26 and 34 are n * 8 + 2 for field numbers 1 to 4, matching
                // Placement's write order.
                case 10:
                    this.bitField = 1 | this.bitField;
                    this.text = input.f();
                    break;
                case 18:
                    this.bitField = 2 | this.bitField;
                    this.label = input.f();
                    break;
                case 26:
                    this.bitField = 4 | this.bitField;
                    this.hint = input.f();
                    break;
                case 34:
                    ConfigSettingsBuilder optionsBuilder = ConfigSettings.newBuilder();
                    // An already set options is merged first, so repeated occurrences in the input
                    // accumulate.
                    if ((this.bitField & 8) == 8) {
                        optionsBuilder.mergeFrom(this.options);
                    }
                    input.a(optionsBuilder, registry);
                    // buildPartial accepts incomplete options here. Only Placement.isInitialized,
                    // reached through build, rejects them later.
                    ConfigSettings parsedOptions = optionsBuilder.buildPartial();
                    if (parsedOptions != null) {
                        this.options = parsedOptions;
                        this.bitField |= 8;
                        break;
                    } else {
                        throw new NullPointerException();
                    }
                default:
                    // Other tags go to input.b. When it returns false, the fields parsed so far
                    // are kept.
                    if (!input.b(tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
