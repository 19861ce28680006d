/*
 * Assembles a ThemeConfig from an encoded stream, from another ThemeConfig or from individual
 * setters, keeping each value with a presence bit in bitField0. When a nested field repeats during
 * parsing, it is merged into the value already held. buildPartial copies the values and the mask
 * into a new message without checks, and build adds the isInitialized check. In parsing and
 * merging, font is finished with its builder's build() while the other nested fields use
 * buildPartial(). clone and the b() and c() overrides copy through buildPartial, so copying does
 * not run the check.
 */
package com.garmin.mapdata;

import com.b.a.d;
import com.b.a.g;
import com.b.a.i;
import com.b.a.q;

public final class ThemeConfigBuilder extends i {
    /**
     * Bits are as in ThemeConfig; the initial values below stand for fields whose bit is clear.
     */
    private int bitField0;
    // optional .ByteStrings region = 1;

    private ByteStrings region = ByteStrings.US;
    // optional .VehicleInfo display = 11;

    private VehicleInfo display = VehicleInfo.getDefaultInstance();
    // optional .Layout layout = 12;

    private Layout layout = Layout.getDefaultInstance();
    // optional .Font font = 13;

    private Font font = Font.getDefaultInstance();
    // optional .Settings color = 14;

    private Settings color = Settings.getDefaultInstance();
    // optional .SegmentList border = 15;

    private SegmentList border = SegmentList.getDefaultInstance();
    // optional .BoolOption shadow = 16;

    private BoolOption shadow = BoolOption.getDefaultInstance();

    ThemeConfigBuilder() {}
    private ThemeConfigBuilder mergeFrom(
            final d input,
            final g extensionRegistry) {

        // Tag 0 returns the builder; any other unlisted tag keeps the loop going only while
        // input.b(tag) returns true.
        while (true) {
            final int tag = input.a();
            switch (tag) {
            case 0:

                return this;

            default: {
                if (!input.b(tag)) {
                    return this;
                }
                break;
            }

            // Key (1 << 3) | 0: field 1 as a varint. An unknown number leaves region and its bit
            // unchanged.
            case 8: {
                int rawValue = input.h();
                ByteStrings value = ByteStrings.forNumber(rawValue);
                if (value != null) {
                    bitField0 |= 1;
                    region = value;
                }
                break;
            }

            // Key (11 << 3) | 2. When display is already set, it seeds the sub-builder, so a
            // second occurrence is merged into the first. The result goes through setDisplay,
            // which null-checks it and sets bit 2.
            case 90: {
                VehicleInfoBuilder subBuilder = VehicleInfo.newBuilder();
                if (((bitField0 & 2) == 2)) {
                    subBuilder.mergeFrom(display);
                }

                input.a(subBuilder, extensionRegistry);
                this.setDisplay(subBuilder.buildPartial());
                break;
            }

            // Key (12 << 3) | 2, merged into layout the same way.
            case 98: {
                LayoutBuilder subBuilder = Layout.newBuilder();
                if (((bitField0 & 4) == 4)) {
                    subBuilder.mergeFrom(layout);
                }

                input.a(subBuilder, extensionRegistry);
                Layout value = subBuilder.buildPartial();
                if (value == null) {
                    throw new NullPointerException();
                }
                layout = value;
                bitField0 |= 4;
                break;
            }

            // Key (13 << 3) | 2. This is the only parse case that finishes with build() instead of
            // buildPartial().
            case 106: {
                FontBuilder subBuilder = Font.newBuilder();
                if (((bitField0 & 8) == 8)) {
                    subBuilder.mergeFrom(font);
                }

                input.a(subBuilder, extensionRegistry);
                Font value = subBuilder.build();
                if (value == null) {
                    throw new NullPointerException();
                }
                font = value;
                bitField0 |= 8;
                break;
            }

            // Key (14 << 3) | 2, for color.
            case 114: {
                SettingsBuilder subBuilder = Settings.newBuilder();
                if (((bitField0 & 16) == 16)) {
                    subBuilder.mergeFrom(color);
                }

                input.a(subBuilder, extensionRegistry);
                Settings value = subBuilder.buildPartial();
                if (value == null) {
                    throw new NullPointerException();
                }
                color = value;
                bitField0 |= 16;
                break;
            }

            // Key (15 << 3) | 2, for border.
            case 122: {
                SegmentListBuilder subBuilder = SegmentList.newBuilder();
                if (((bitField0 & 32) == 32)) {
                    subBuilder.mergeFrom(border);
                }

                input.a(subBuilder, extensionRegistry);
                SegmentList value = subBuilder.buildPartial();
                if (value == null) {
                    throw new NullPointerException();
                }
                border = value;
                bitField0 |= 32;
                break;
            }

            // Key (16 << 3) | 2 is 130. Since that is above 127, it is the first key here that
            // needs two varint bytes.
            case 130: {
                BoolOptionBuilder subBuilder = BoolOption.newBuilder();
                if (((bitField0 & 64) == 64)) {
                    subBuilder.mergeFrom(shadow);
                }

                input.a(subBuilder, extensionRegistry);
                BoolOption value = subBuilder.buildPartial();
                if (value == null) {
                    throw new NullPointerException();
                }
                shadow = value;
                bitField0 |= 64;
                break;
            }
            }
        }
    }

    /**
     * Runs the ThemeConfig check after buildPartial and throws a new q when it fails. For example,
     * a present but uninitialized font throws, while an absent font passes even though its default
     * is stored.
     */
    public final ThemeConfig build() {
        ThemeConfig result = buildPartial();
        if (!result.isInitialized()) {
            throw new q();
        }
        return result;
    }

    public final ThemeConfig buildPartial() {
        ThemeConfig result = new ThemeConfig('\0');
        // Every value is copied even when its bit is clear, so unset fields carry the defaults.
        // Each call makes a new instance, so its caches start empty.
        int bitField = 0;
        if ((bitField0 & 1) == 1) {
            bitField |= 1;
        }
        result.region = region;
        if ((bitField0 & 2) == 2) {
            bitField |= 2;
        }
        result.display = display;
        if ((bitField0 & 4) == 4) {
            bitField |= 4;
        }
        result.layout = layout;
        if ((bitField0 & 8) == 8) {
            bitField |= 8;
        }
        result.font = font;
        if ((bitField0 & 16) == 16) {
            bitField |= 16;
        }
        result.color = color;
        if ((bitField0 & 32) == 32) {
            bitField |= 32;
        }
        result.border = border;
        if ((bitField0 & 64) == 64) {
            bitField |= 64;
        }
        result.shadow = shadow;
        result.bitField0 = bitField;
        return result;
    }

    public final ThemeConfigBuilder mergeFrom(final ThemeConfig other) {
        // The default instance is skipped by identity, since it has no bits set.
        if (other == ThemeConfig.getDefaultInstance()) {
            return this;
        } else {
            if (other.hasRegion()) {
                this.setRegion(other.getRegion());
            }
            if (other.hasDisplay()) {
                VehicleInfo value = other.getDisplay();
                // If display is set and is not the shared default, it is combined with other's
                // display through a VehicleInfo builder; otherwise other's value is adopted by
                // reference. The remaining nested fields follow the same rule, with font finishing
                // through build() and the others through buildPartial().
                if ((((bitField0 & 2) == 2)) &&
                    display != VehicleInfo.getDefaultInstance()) {
                    this.display =
                        VehicleInfo.newBuilder(display).mergeFrom(value).buildPartial();
                } else {
                    this.display = value;
                }
                bitField0 |= 2;
            }
            if (other.hasLayout()) {
                Layout value = other.getLayout();
                if ((((bitField0 & 4) == 4)) &&
                    layout != Layout.getDefaultInstance()) {
                    this.layout =
                        Layout.newBuilder(layout).mergeFrom(value).buildPartial();
                } else {
                    this.layout = value;
                }
                bitField0 |= 4;
            }
            if (other.hasFont()) {
                Font value = other.getFont();
                if ((((bitField0 & 8) == 8)) &&
                    font != Font.getDefaultInstance()) {
                    this.font =
                        Font.newBuilder(font).mergeFrom(value).build();
                } else {
                    this.font = value;
                }
                bitField0 |= 8;
            }
            if (other.hasColor()) {
                Settings value = other.getColor();
                if ((((bitField0 & 16) == 16)) &&
                    color != Settings.getDefaultInstance()) {
                    this.color =
                        Settings.newBuilder(color).mergeFrom(value).buildPartial();
                } else {
                    this.color = value;
                }
                bitField0 |= 16;
            }
            if (other.hasBorder()) {
                SegmentList value = other.getBorder();
                if ((((bitField0 & 32) == 32)) &&
                    border != SegmentList.getDefaultInstance()) {
                    this.border =
                        SegmentList.newBuilder(border).mergeFrom(value).buildPartial();
                } else {
                    this.border = value;
                }
                bitField0 |= 32;
            }
            if (other.hasShadow()) {
                BoolOption value = other.getShadow();
                if ((((bitField0 & 64) == 64)) &&
                    shadow != BoolOption.getDefaultInstance()) {
                    this.shadow =
                        BoolOption.newBuilder(shadow).mergeFrom(value).buildPartial();
                } else {
                    this.shadow = value;
                }
                bitField0 |= 64;
            }
            return this;
        }
    }

    public final ThemeConfigBuilder setRegion(
        final ByteStrings value) {
        // null is rejected before the bit is set, so a failed call leaves the builder unchanged.
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0 |= 1;
        this.region = value;
        return this;
    }

    public final ThemeConfigBuilder setDisplay(
        final VehicleInfo value) {
        // The parser also uses this for field 11; null is rejected before anything changes.
        if (value == null) {
            throw new NullPointerException();
        }
        this.display = value;
        bitField0 |= 2;
        return this;
    }

    /**
     * Takes a builder and stores its build() result with no null or isInitialized check, unlike
     * the parse path, which uses buildPartial().
     */
    public final ThemeConfigBuilder setLayout(
        final LayoutBuilder builderForValue) {
        this.layout = builderForValue.build();
        bitField0 |= 4;
        return this;
    }

    public final ThemeConfigBuilder setFont(
        final FontBuilder builderForValue) {
        Font value = builderForValue.build();
        // The Font is stored only if it passes isInitialized; otherwise a new q is thrown and font
        // and its bit stay as they were.
        if (!value.isInitialized()) {
            throw new q();
        }
        this.font = value;
        bitField0 |= 8;
        return this;
    }

    public final ThemeConfigBuilder setColor(
        final SettingsBuilder builderForValue) {
        // Like setLayout, this stores build() with no further checks.
        this.color = builderForValue.build();
        bitField0 |= 16;
        return this;
    }

    public final ThemeConfigBuilder setShadow(
        final BoolOptionBuilder builderForValue) {
        // Follows the same pattern as setLayout, for shadow and bit 64.
        this.shadow = builderForValue.build();
        bitField0 |= 64;
        return this;
    }

    public final Object clone() {
        return copyBuilder();
    }


    public final com.b.a.p b(
            final d input,
            final g extensionRegistry) {
        return mergeFrom(input, extensionRegistry);
    }
    public final i b() {
        return copyBuilder();
    }
    public final com.b.a.b a(
            final d input,
            final g extensionRegistry) {
        return mergeFrom(input, extensionRegistry);
    }
    public final com.b.a.b c() {
        return copyBuilder();
    }
    private ThemeConfigBuilder copyBuilder() {
        // Uses buildPartial, so copying an incomplete builder does not run the isInitialized
        // check. The fresh builder's bits start clear, so mergeFrom adopts every present nested
        // value by reference.
        return new ThemeConfigBuilder().mergeFrom(buildPartial());
    }
}
