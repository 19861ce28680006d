/*
 * Holds an optional status (bit 1 of flags) and two repeated lists: entries of ServiceRequest and
 * details of LogEntryMessage. g() adds the status term and one term per list element, and caches
 * the total. a(output) calls g() and then emits status as field 1, each entry as field 2 and each
 * detail as field 3, in list order. isInitialized depends only on the details, each of which must
 * report itself initialized.
 */
package com.garmin.mapdata;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class Preferences extends com.b.a.h {
    private static final Preferences DEFAULT_INSTANCE;
    int flags;
    StatusCode5 status;
    /**
     * Both lists must be non-null, because g(), a and isInitialized call size() on them without a
     * check. Builders pass in lists that are empty, unmodifiable wrappers, or shared with another
     * message.
     */
    List entries;
    List details;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    Preferences(char c) {
        this();
    }

    private Preferences() {
        super((byte) 0);
    }

    // Used only for the default instance
    private Preferences(byte b) {
    }


    public static Preferences getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }




    public final boolean hasStatus() {
        return (flags & 1) == 1;
    }

    public final StatusCode5 getStatus() {
        return status;
    }


    /**
     * Scans details in order and stops at the first uninitialized element. For example, details
     * [complete, missing level, complete] caches 0 after the second element. An empty details list
     * caches 1. Status and entries play no part.
     */
    public final boolean isInitialized() {
        byte memoizedIsInitialized = this.memoizedIsInitialized;
        if (memoizedIsInitialized == -1) {
            for (int i = 0; i < details.size(); i++) {
                if (!((LogEntryMessage) details.get(i)).isInitialized()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }
            this.memoizedIsInitialized = 1;
            return true;
        } else {
            return memoizedIsInitialized == 1;
        }
    }


    @Override
    public final void a(com.b.a.e output) throws IOException {
        g();
        if ((flags & 1) == 1) {
            output.c(1, status.getNumber());
        }
        for (int i = 0; i < entries.size(); i++) {
            // Each element is cast to com.b.a.o, so every list element must be of a type that
            // implements it.
            output.a(2, (com.b.a.o) entries.get(i));
        }
        for (int i = 0; i < details.size(); i++) {
            output.a(3, (com.b.a.o) details.get(i));
        }
    }

    @Override
    public final int g() {
        // Example: status set, two entries and no details gives the field-1 term plus two field-2
        // terms. The sum is cached on the first call.
        int size = memoizedSerializedSize;
        if (size == -1) {
            size = 0;
            if ((flags & 1) == 1) {
                size += com.b.a.e.g(1, status.getNumber());
            }
            for (int i = 0; i < entries.size(); i++) {
                size += com.b.a.e.b(2, (com.b.a.o) entries.get(i));
            }
            for (int i = 0; i < details.size(); i++) {
                size += com.b.a.e.b(3, (com.b.a.o) details.get(i));
            }
            memoizedSerializedSize = size;
        }
        return size;
    }

    public static PreferencesBuilder newBuilder() {
        return new PreferencesBuilder();
    }

    public static PreferencesBuilder newBuilder(Preferences prototype) {
        return new PreferencesBuilder().mergeFrom(prototype);
    }


    static {
        // The lists are the immutable empty list and flags is 0, so hasStatus is false and
        // isInitialized is true for the default.
        DEFAULT_INSTANCE = new Preferences((byte) 0);
        DEFAULT_INSTANCE.status = StatusCode5.OK;
        DEFAULT_INSTANCE.entries = Collections.emptyList();
        DEFAULT_INSTANCE.details = Collections.emptyList();
    }
}
