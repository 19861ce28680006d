/*
 * Collects three enum values for a DisplayOptions message: bannerType, displayMode and resolution,
 * flagged by bits 1, 2 and 4. build turns them into a message with no initialization check. The
 * fields start at BANNER, NORMAL and Res320by240, and build copies these even while their bits are
 * clear. Input arrives through mergeFrom or readFrom; readFrom maps each number through forNumber
 * and drops numbers it returns null for.
 */
package com.garmin.mapdata;

public final class DisplayOptionsBuilder extends com.b.a.i {
    private int bitField;
    private BannerType type = BannerType.BANNER;
    private ButtonState mode = ButtonState.NORMAL;
    private Resolution2 resolution = Resolution2.Res320by240;

    @Override
    public final com.b.a.b a(com.b.a.d input, com.b.a.g registry) {
        // The registry is ignored because none of the three fields is a nested message.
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

    DisplayOptionsBuilder() {
    }

    private DisplayOptionsBuilder copy() {
        // The copy receives only the fields whose bit is set. The rest keep the same starting
        // values that this builder also holds for unset fields.
        return new DisplayOptionsBuilder().mergeFrom(build());
    }

    public final DisplayOptions build() {
        int bits;
        // The message's bitField takes only the bits set in this builder, and each value is copied
        // regardless of its bit.
        DisplayOptions displayOptions = new DisplayOptions('\0');
        if ((this.bitField & 1) == 1) {
            bits = 1;
        } else {
            bits = 0;
        }
        displayOptions.bannerType = this.type;
        if ((this.bitField & 2) == 2) {
            bits |= 2;
        }
        displayOptions.displayMode = this.mode;
        if ((this.bitField & 4) == 4) {
            bits |= 4;
        }
        displayOptions.resolution = this.resolution;
        displayOptions.bitField = bits;
        return displayOptions;
    }

    public final DisplayOptionsBuilder mergeFrom(DisplayOptions displayOptions) {
        // The default instance is recognized by identity and left out of the merge.
        if (displayOptions != DisplayOptions.getDefaultInstance()) {
            if (displayOptions.hasBannerType()) {
                BannerType bannerType = displayOptions.getBannerType();
                // The null check runs before the bit is set. A null leaves this field untouched,
                // but any field merged earlier in the same call stays merged.
                if (bannerType != null) {
                    this.bitField |= 1;
                    this.type = bannerType;
                } else {
                    throw new NullPointerException();
                }
            }
            if (displayOptions.hasDisplayMode()) {
                ButtonState buttonState = displayOptions.getDisplayMode();
                if (buttonState != null) {
                    this.bitField |= 2;
                    this.mode = buttonState;
                } else {
                    throw new NullPointerException();
                }
            }
            if (displayOptions.hasResolution()) {
                Resolution2 resolution = displayOptions.getResolution();
                if (resolution != null) {
                    this.bitField |= 4;
                    this.resolution = resolution;
                } else {
                    throw new NullPointerException();
                }
            }
            return this;
        }
        return this;
    }

    // Reads fields until the end of input or a tag that cannot be skipped; unknown enum values are ignored.
    private DisplayOptionsBuilder readFrom(com.b.a.d input) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                // Tags 8, 16 and 24 are 1 * 8, 2 * 8 and 3 * 8, which carry field numbers 1, 2 and
                // 3.
                case 8:
                    // When forNumber returns null, the number read by input.h() is dropped and
                    // both the field and its bit stay as they were.
                    BannerType bannerType = BannerType.forNumber(input.h());
                    if (bannerType != null) {
                        this.bitField |= 1;
                        this.type = bannerType;
                    }
                    break;
                case 16:
                    ButtonState buttonState = ButtonState.forNumber(input.h());
                    if (buttonState != null) {
                        this.bitField |= 2;
                        this.mode = buttonState;
                    }
                    break;
                case 24:
                    Resolution2 resolution = Resolution2.forNumber(input.h());
                    if (resolution != null) {
                        this.bitField |= 4;
                        this.resolution = resolution;
                    }
                    break;
                default:
                    // Other tags go to input.b. A false result returns the builder with the fields
                    // parsed so far.
                    if (!input.b(tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
