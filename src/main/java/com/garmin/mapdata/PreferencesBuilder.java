/*
 * Builds Preferences from a status and two lists. bitField bit 1 marks status as set, and bits 2
 * and 4 mark whether entries and details are ArrayLists this builder owns. The lists are
 * copy-on-write: mergeFrom may adopt another message's list by reference, and build wraps an owned
 * list as unmodifiable and clears its bit. The next add, through ensureEntriesMutable or
 * ensureDetailsMutable, therefore first copies into a new ArrayList. Input also comes from
 * mergeFromStream (tags 8, 18 and 26, until a zero tag or a tag input.b rejects) and from copy,
 * which rebuilds from build output.
 */
package com.garmin.mapdata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builder for Preferences
 */
public final class PreferencesBuilder extends com.b.a.i {
    private StatusCode5 status;
    private List entries;
    private List details;
    /**
     * Bit 1 means status is set. Bit 2 means entries is a mutable list this builder may add to,
     * and bit 4 means the same for details. Only bit 1 reaches the built message's flags.
     */
    private int bitField;

    @Override
    public final com.b.a.b a(com.b.a.d input, com.b.a.g extensionRegistry) {
        return mergeFromStream(input, extensionRegistry);
    }

    @Override
    public final com.b.a.i b() {
        return copy();
    }

    @Override
    public final com.b.a.p b(com.b.a.d input, com.b.a.g extensionRegistry) {
        return mergeFromStream(input, extensionRegistry);
    }

    @Override
    public final com.b.a.b c() {
        return copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }

    /**
     * Starts with immutable empty lists and bits 2 and 4 clear, so the first add copies into an
     * ArrayList instead of writing to the immutable list.
     */
    PreferencesBuilder() {
        status = StatusCode5.OK;
        entries = Collections.emptyList();
        details = Collections.emptyList();
    }

    /**
     * After build clears bits 2 and 4, the copy and this builder share the same unmodifiable
     * lists. Whichever adds next copies first, so neither sees the other's later additions.
     */
    private PreferencesBuilder copy() {
        return new PreferencesBuilder().mergeFrom(build());
    }

    public final Preferences build() {
        Preferences preferences = new Preferences('\0');
        int resultFlags = 0;
        if ((bitField & 1) == 1) {
            resultFlags |= 1;
        }
        preferences.status = status;
        // Wraps only a list this builder owns. Clearing bit 2 makes the next add copy first, so
        // the list just given to the message stays unchanged. Without the clear, that add would
        // hit the unmodifiable wrapper and throw UnsupportedOperationException. A second build
        // with no changes passes the same wrapper again.
        if ((bitField & 2) == 2) {
            entries = Collections.unmodifiableList(entries);
            bitField = bitField & ~2;
        }
        preferences.entries = entries;
        if ((bitField & 4) == 4) {
            details = Collections.unmodifiableList(details);
            bitField = bitField & ~4;
        }
        preferences.details = details;
        preferences.flags = resultFlags;
        return preferences;
    }

    public final PreferencesBuilder mergeFrom(Preferences preferences) {
        if (preferences != Preferences.getDefaultInstance()) {
            if (preferences.hasStatus()) {
                StatusCode5 status = preferences.getStatus();
                if (status == null) {
                    throw new NullPointerException();
                }
                bitField |= 1;
                this.status = status;
            }
            // An empty incoming list changes nothing. If this builder's list is empty, it adopts
            // the incoming list by reference and marks it not owned; otherwise it appends the
            // incoming elements to an owned copy. For example, entries [A] merged with [B, C]
            // gives a new ArrayList [A, B, C].
            if (!preferences.entries.isEmpty()) {
                if (entries.isEmpty()) {
                    entries = preferences.entries;
                    bitField = bitField & ~2;
                } else {
                    ensureEntriesMutable();
                    entries.addAll(preferences.entries);
                }
            }
            if (!preferences.details.isEmpty()) {
                if (details.isEmpty()) {
                    details = preferences.details;
                    bitField = bitField & ~4;
                } else {
                    ensureDetailsMutable();
                    details.addAll(preferences.details);
                }
            }
        }
        return this;
    }

    private PreferencesBuilder mergeFromStream(com.b.a.d input, com.b.a.g extensionRegistry) {
        do {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1. A status number that forNumber does not recognise (anything
                // but 0) is dropped without setting bit 1.
                case 8:
                    StatusCode5 status;
                {
                    status = StatusCode5.forNumber(input.h());
                    if (status != null) {
                        bitField |= 1;
                        this.status = status;
                    }
                    break;
                }
                // Tags 18 and 26 match fields 2 and 3 (2 × 8 + 2 and 3 × 8 + 2). Each occurrence
                // builds one new element and appends it, so repeated tags grow the list in input
                // order.
                case 18:
                    ServiceRequestBuilder entriesBuilder = ServiceRequest.newBuilder();
                    input.a(entriesBuilder, extensionRegistry);
                    ServiceRequest entry = entriesBuilder.build();
                    if (entry == null) {
                        throw new NullPointerException();
                    }
                    ensureEntriesMutable();
                    entries.add(entry);
                    break;
                case 26:
                    LogEntryMessageBuilder detailsBuilder = LogEntryMessage.newBuilder();
                    input.a(detailsBuilder, extensionRegistry);
                    LogEntryMessage detail = detailsBuilder.build();
                    if (detail == null) {
                        throw new NullPointerException();
                    }
                    ensureDetailsMutable();
                    details.add(detail);
                    break;
                default:
                    if (!input.b(tag)) {
                        return this;
                    }

            }
        } while (true);
    }

    /**
     * Copies into a fresh ArrayList only when bit 2 is clear, so an adopted or wrapped list is
     * never written to. Once bit 2 is set, later calls do nothing.
     */
    private void ensureEntriesMutable() {
        if ((bitField & 2) != 2) {
            entries = new ArrayList(entries);
            bitField |= 2;
        }
    }

    private void ensureDetailsMutable() {
        if ((bitField & 4) != 4) {
            details = new ArrayList(details);
            bitField |= 4;
        }
    }
}
