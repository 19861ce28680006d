/*
 * Accumulates ConfigRequest2 fields from an encoded stream or from another message, with bits 1, 2
 * and 4 of bitField0 marking name, scope and settings as set. build copies the values and the mask
 * into a new message without any checks. A repeated settings field is merged into the value
 * already held rather than replacing it. clone and the b() and c() overrides copy the builder by
 * building and then merging the result into a fresh builder.
 */
package com.garmin.mapdata;

import com.b.a.d;
import com.b.a.g;
import com.b.a.i;

public final class ConfigRequestBuilder2 extends i {
    private int bitField0;
    // optional string name = 1;

    private Object name = "";
    // optional .UpdateType scope = 2 [default = ALL];

    private UpdateType scope = UpdateType.ALL;
    // optional .ConfigSettings settings = 3;

    private ConfigSettings settings = ConfigSettings.getDefaultInstance();

    ConfigRequestBuilder2() {}
    private ConfigRequestBuilder2 mergeFrom(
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

            // Protocol buffer key (1 << 3) | 2: field 1, length-delimited.
            case 10: {
                bitField0 |= 1;
                this.name = input.f();
                break;
            }

            // Key (2 << 3) | 0: field 2 as a varint. A number that UpdateType.forNumber does not
            // know leaves scope and its bit unchanged.
            case 16: {
                int rawValue = input.h();
                UpdateType value = UpdateType.forNumber(rawValue);
                if (value != null) {
                    bitField0 |= 2;
                    scope = value;
                }
                break;
            }

            case 26: {
                ConfigSettingsBuilder subBuilder = ConfigSettings.newBuilder();
                // Seeding the sub-builder with the current settings means a second occurrence of
                // field 3 is merged into the first instead of replacing it.
                if (((bitField0 & 4) == 4)) {
                    subBuilder.mergeFrom(settings);
                }

                input.a(subBuilder, extensionRegistry);
                ConfigSettings value = subBuilder.build();
                if (value == null) {
                    throw new NullPointerException();
                }
                settings = value;
                bitField0 |= 4;
                break;
            }
            }
        }
    }

    public final ConfigRequest2 build() {
        // Construct a message without verifying required fields.
        ConfigRequest2 result = new ConfigRequest2('\0');
        // Every value is copied even when its bit is clear, so unset fields carry the builder
        // defaults; for example, after parsing only scope the message has bitField 2 and name_ is
        // the empty string.
        int bitField = 0;
        if ((bitField0 & 1) == 1) {
            bitField |= 1;
        }
        result.name_ = name;
        if ((bitField0 & 2) == 2) {
            bitField |= 2;
        }
        result.scope = scope;
        if ((bitField0 & 4) == 4) {
            bitField |= 4;
        }
        result.settings = settings;
        result.bitField = bitField;
        return result;
    }

    public final ConfigRequestBuilder2 mergeFrom(final ConfigRequest2 other) {
        // The default instance is skipped by identity, since it has no bits set.
        if (other == ConfigRequest2.getDefaultInstance()) {
            return this;
        } else {
            if (other.hasName()) {
                String value = other.getName();
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 1;
                this.name = value;
            }
            if (other.hasScope()) {
                UpdateType value = other.getScope();
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 2;
                this.scope = value;
            }
            if (other.hasSettings()) {
                ConfigSettings value = other.getSettings();
                // If settings is already set and is not the shared default, it is combined with
                // other's settings through a ConfigSettings builder; otherwise other's value is
                // adopted by reference.
                if ((((bitField0 & 4) == 4)) &&
                    settings != ConfigSettings.getDefaultInstance()) {
                    this.settings =
                        ConfigSettings.newBuilder(settings).mergeFrom(value).build();
                } else {
                    this.settings = value;
                }
                bitField0 |= 4;
            }
            return this;
        }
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
    /**
     * build copies the mask, so the new builder receives exactly the fields marked as set here.
     */
    private ConfigRequestBuilder2 copyBuilder() {
        return new ConfigRequestBuilder2().mergeFrom(build());
    }
}
