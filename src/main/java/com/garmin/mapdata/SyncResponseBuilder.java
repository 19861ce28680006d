/*
 * Builds a SyncResponse from an encoded stream or from another message. Bit 1 of bitField0 marks
 * status as set, and bit 2 means items is an ArrayList this builder owns and may change. While bit
 * 2 is clear, items may be shared with a built message or another SyncResponse, so
 * ensureItemsIsMutable copies it before any add. build hands its list over as unmodifiable and
 * clears bit 2, so the next add starts a new copy.
 */
package com.garmin.mapdata;

import com.b.a.d;
import com.b.a.g;
import com.b.a.i;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SyncResponseBuilder extends i {
    private int bitField0;
    // optional .Freshness status = 1 [default = UP_TO_DATE];

    private Freshness status = Freshness.UP_TO_DATE;
    // repeated .SyncStatus items = 2;

    private List items = Collections.emptyList();

    SyncResponseBuilder() {
    }
    private SyncResponseBuilder mergeFrom(
            final d input,
            final g extensionRegistry) {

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

            // Key (1 << 3) | 0: field 1 as a varint. Numbers that Freshness.forNumber does not
            // know are ignored.
            case 8: {
                int rawValue = input.h();
                Freshness value = Freshness.forNumber(rawValue);
                if (value != null) {
                    bitField0 |= 1;
                    status = value;
                }
                break;
            }

            // Key (2 << 3) | 2: each occurrence appends a fresh item, and unlike singular fields
            // nothing is merged.
            case 18: {
                SyncStatusBuilder subBuilder = SyncStatus.newBuilder();

                input.a(subBuilder, extensionRegistry);
                SyncStatus value = subBuilder.build();
                if (value == null) {
                    throw new NullPointerException();
                }
                // Must run before add, because the initial Collections.emptyList() and any adopted
                // or frozen list throw on add.
                this.ensureItemsIsMutable();
                this.items.add(value);
                break;
            }
            }
        }
    }

    public final SyncResponse build() {
        // Construct a message without verifying required fields.
        SyncResponse result = new SyncResponse('\0');
        int bitField0 = 0;
        if ((this.bitField0 & 1) == 1) {
            bitField0 |= 1;
        }
        result.status = status;
        // Freezing the owned list and clearing bit 2 lets the message and the builder share one
        // list that neither changes; for example, a later parsed item makes the builder copy the
        // list first, leaving the message's list as it was.
        if ((this.bitField0 & 2) == 2) {
            this.items = Collections.unmodifiableList(this.items);
            this.bitField0 = (this.bitField0 & ~2);
        }
        result.items = this.items;
        result.bitField0 = bitField0;
        return result;
    }

    public final SyncResponseBuilder mergeFrom(final SyncResponse other) {
        if (other == SyncResponse.getDefaultInstance()) {
            return this;
        } else {
            if (other.hasStatus()) {
                Freshness value = other.getStatus();
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 1;
                this.status = value;
            }
            // Items are appended, not replaced. An empty builder adopts other's list by reference
            // with bit 2 clear; for example, merging [a, b] and then parsing c gives the builder a
            // new ArrayList [a, b, c] while other keeps [a, b].
            if (!other.items.isEmpty()) {
                if (items.isEmpty()) {
                    this.items = other.items;
                    this.bitField0 = (this.bitField0 & ~2);
                } else {
                    this.ensureItemsIsMutable();
                    this.items.addAll(other.items);
                }
            }
            return this;
        }
    }

    private void ensureItemsIsMutable() {
        if ((bitField0 & 2) != 2) {
            this.items = new ArrayList(items);
            bitField0 |= 2;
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
    private SyncResponseBuilder copyBuilder() {
        return new SyncResponseBuilder().mergeFrom(build());
    }
}
