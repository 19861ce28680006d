/*
 * Builds a DeviceResponse from another DeviceResponse through mergeFrom, or from an input stream
 * through mergeFromStream, and hands the result over in build. Presence is kept in bitField0: 0x01
 * is status, 0x02 is errorMessage and 0x08 is metadata, while 0x04 records that entries is a list
 * this builder owns and may change. build converts this layout into the message's own bits and
 * freezes the entries list. copy, clone, b and c all go through build and then mergeFrom.
 */
package com.garmin.mapdata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DeviceResponseBuilder extends com.b.a.i {
    DeviceResponseBuilder() {
    }

    /**
     * Presence and ownership flags. build remaps them, because in DeviceResponse the bit 0x04
     * means metadata.
     */
    private int bitField0;
    // field 5
    private DeviceStatus3 status = DeviceStatus3.OK;
    // field 1, a String or its encoded bytes
    private Object errorMessage = "";
    // field 3; bit 0x04 of bitField0 marks it as a private mutable copy
    private List entries = Collections.emptyList();
    // field 4
    private Alerts metadata = Alerts.getDefaultInstance();

    /**
     * Returns a new builder.
     */
    static DeviceResponseBuilder newBuilder() {
        return new DeviceResponseBuilder();
    }

    @Override
    public final com.b.a.b a(
            com.b.a.d input,
            com.b.a.g extensionRegistry) {
        return mergeFromStream(input, extensionRegistry);
    }

    @Override
    public final com.b.a.p b(
            com.b.a.d input,
            com.b.a.g extensionRegistry) {
        return mergeFromStream(input, extensionRegistry);
    }

    @Override
    public final Object clone() {
        return copy();
    }

    private DeviceResponseBuilder copy() {
        // Copies by building a message and merging it into a fresh builder. As a side effect,
        // build clears bit 0x04, so both builders share entries read-only until one of them adds.
        return new DeviceResponseBuilder().mergeFrom(build());
    }

    /**
     * Ensures the entries field is mutable.
     */
    private void ensureEntriesIsMutable() {
        // With the bit clear, the list may be the shared empty list, another message's list or one
        // already given to a built message, so it is copied into a new ArrayList. With the bit
        // set, the call does nothing.
        if ((bitField0 & 0x00000004) != 0x00000004) {
            entries = new ArrayList<>(entries);
            bitField0 |= 0x00000004;
        }
    }

    /**
     * Build this message.
     */
    public final DeviceResponse build() {
        DeviceResponse result = new DeviceResponse('\0');
        // Masking with 0x03 keeps status and errorMessage and drops the entries flag. For example,
        // builder bits 0x0D (status, entries owned, metadata) give 0x01, and then 0x05 once
        // metadata is added.
        int fromBitField0 = bitField0;
        // The builder's metadata bit 0x08 is the message's 0x04.
        int toBitField0 = fromBitField0 & 0x00000003;
        if ((fromBitField0 & 0x00000008) == 0x00000008) {
            toBitField0 |= 0x00000004;
        }
        result.status = status;
        result.errorMessage = errorMessage;
        // The message receives an unmodifiable view. The cleared flag makes the next add in this
        // builder copy the list first, so later builder changes never reach a built message.
        if ((bitField0 & 0x00000004) == 0x00000004) {
            entries = Collections.unmodifiableList(entries);
            bitField0 &= ~0x00000004;
        }
        result.entries = entries;
        result.metadata = metadata;
        result.bitField0 = toBitField0;
        return result;
    }

    private DeviceResponseBuilder mergeFromStream(
            com.b.a.d input,
            com.b.a.g extensionRegistry) {
        // Each tag is the field number times 8 plus the wire type: 10 is field 1, 26 is field 3,
        // 34 is field 4 and 40 is field 5 as a varint. Tag 0 ends the loop.
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    bitField0 |= 0x00000002;
                    errorMessage = input.f();
                    break;
                }
                case 26: {
                    ProductSubscriptionBuilder subBuilder = ProductSubscription.newBuilder();
                    input.a(subBuilder, extensionRegistry);
                    ProductSubscription value = subBuilder.buildPartial();
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureEntriesIsMutable();
                    entries.add(value);
                    break;
                }
                case 34: {
                    AlertsBuilder subBuilder = Alerts.newBuilder();
                    // A metadata value that is already present goes into the sub-builder before
                    // the new bytes, so a second field 4 combines with the first instead of
                    // replacing it.
                    if ((bitField0 & 0x00000008) == 0x00000008) {
                        subBuilder.mergeFrom(metadata);
                    }
                    input.a(subBuilder, extensionRegistry);
                    Alerts value = subBuilder.buildPartial();
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    metadata = value;
                    bitField0 |= 0x00000008;
                    break;
                }
                case 40: {
                    int rawValue = input.h();
                    DeviceStatus3 value = DeviceStatus3.forNumber(rawValue);
                    // forNumber returns null for any number other than 0, 1, 16 and 17. Such a
                    // value, say 2, is skipped, and status and its bit stay as they were.
                    if (value != null) {
                        bitField0 |= 0x00000001;
                        status = value;
                    }
                    break;
                }
                default: {
                    // A false result from input.b ends parsing with the fields read so far. A true
                    // result continues with the next tag.
                    if (!input.b(tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Returns a new builder with this builder's state.
     */
    @Override
    public final com.b.a.i b() {
        return copy();
    }

    /**
     * Returns a new builder with this builder's state.
     */
    @Override
    public final com.b.a.b c() {
        return copy();
    }

    /**
     * Merge {@code incoming} into {@link #metadata}.
     */
    private DeviceResponseBuilder mergeMetadata(Alerts incoming) {
        if ((bitField0 & 0x00000008) == 0x00000008 &&
                metadata != Alerts.getDefaultInstance()) {
            metadata = Alerts.newBuilderFrom(metadata).mergeFrom(incoming).buildPartial();
        } else {
            metadata = incoming;
        }
        bitField0 |= 0x00000008;
        return this;
    }

    /**
     * Merge {@code other} into this message.
     */
    public final DeviceResponseBuilder mergeFrom(DeviceResponse other) {
        if (other == DeviceResponse.getDefaultInstance()) return this;
        if (other.hasStatus()) {
            DeviceStatus3 value = other.getStatus();
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0 |= 0x00000001;
            status = value;
        }
        if (other.hasErrorMessage()) {
            String value = other.getErrorMessage();
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0 |= 0x00000002;
            errorMessage = value;
        }
        // An empty builder list adopts other's list and clears the ownership flag, so it is copied
        // before any later add and other's list is left unchanged. A non-empty list has other's
        // entries appended after its own.
        if (!other.entries.isEmpty()) {
            if (entries.isEmpty()) {
                entries = other.entries;
                bitField0 &= ~0x00000004;
            } else {
                ensureEntriesIsMutable();
                entries.addAll(other.entries);
            }
        }
        if (other.hasMetadata()) {
            mergeMetadata(other.getMetadata());
        }
        return this;
    }
}
