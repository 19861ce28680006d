/*
 * Holds a freshness status, marked present by bit 1 of bitField0, and a list of SyncStatus items
 * whose presence is simply its length. SyncResponseBuilder fills both fields. g caches the total
 * encoded size, and a passes the status and then every item, in list order, to an output.
 */
package com.garmin.mapdata;

import com.b.a.e;
import com.b.a.h;
import com.b.a.o;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class SyncResponse extends h {
    int bitField0;

    /**
    *<code>optional .Freshness status = 1 [default = UP_TO_DATE];</code>
    */
   public final boolean hasStatus() {
       return (bitField0 & 1) == 1;
   }
   /**
    *<code>optional .Freshness status = 1 [default = UP_TO_DATE];</code>
    */
   Freshness status;
   public final Freshness getStatus() {
       return status;
   }

   /**
    *<code>repeated .SyncStatus items = 2;</code>
    */
   List items;
   /**
    * Throws IndexOutOfBoundsException when items is empty, as it is on the default instance.
    */
   public final SyncStatus getFirstItem() {
       return (SyncStatus)items.get(0);
   }

   private byte memoizedIsInitialized = -1;
   public final void a(e output) throws IOException {
       g();
       if ((bitField0 & 1) == 1) {
           output.c(1, status.getNumber());
       }
       // Items have no presence bit: each element goes out under field 2, and an empty list adds
       // nothing.
       for (int i = 0; i < items.size(); i++) {
           output.a(2, (o)items.get(i));
       }
   }

   private int memoizedSerializedSize = -1;
   public final int g() {
       int size = memoizedSerializedSize;
       if (size != -1) return size;

       size = 0;
       if ((bitField0 & 1) == 1) {
           size += e.g(1, status.getNumber());
       }
       for (int i = 0; i < items.size(); i++) {
           size += e.b(2, (o)items.get(i));
       }
       memoizedSerializedSize = size;
       return size;
   }

   public static SyncResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
    private static final SyncResponse DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new SyncResponse((byte) 0);
        // status defaults to UP_TO_DATE with its bit clear, and items is the immutable empty list.
        DEFAULT_INSTANCE.status = Freshness.UP_TO_DATE;
        DEFAULT_INSTANCE.items = Collections.emptyList();
    }
    // Used by the builder.
    SyncResponse(char unused) {
        this();
    }
    private SyncResponse() {
        super((byte) 0);
    }
    // Used only for the default instance.
    private SyncResponse(byte unused) {
    }
    public static SyncResponseBuilder newBuilder() {
        return new SyncResponseBuilder();
    }
    public static SyncResponseBuilder newBuilderFrom(SyncResponse prototype) {
        return new SyncResponseBuilder().mergeFrom(prototype);
    }
}
