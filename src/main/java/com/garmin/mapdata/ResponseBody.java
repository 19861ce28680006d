/*
 * Holds a body made of an enum status and two lists of nested messages, read through has/get/count
 * accessors. The low bit of bits says whether status was set; the lists carry no bit, and an empty
 * list means none. isInitialized() and g() each compute their answer once and keep it in a memo
 * field, and a(output) runs g() before writing the present fields. newBuilder() gives a fresh
 * ResponseBodyBuilder, or one seeded from a prototype through mergeFrom.
 */
package com.garmin.mapdata;

import java.io.IOException;

/**
 * Body of a WrapperMessage: a required status, the subscriptions (field 2) and notes (field 3).
 * Built by ResponseBodyBuilder.
 */
public final class ResponseBody extends com.b.a.h
{
    private static final ResponseBody defaultInstance;
    /**
     * Bit value 1 marks status as set; no other bit is read in this class.
     */
    int bits;
    Status status;
    java.util.List items;
    java.util.List extras;
    /**
     * -1 means not yet computed, 0 means false and 1 means true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 marks "not computed", since 0 is a real total for a body with no status and empty lists.
     */
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new ResponseBody((byte)0);
        // Filling every field keeps the default's getters and counts from returning null or
        // throwing, while hasStatus() stays false because bits is 0.
        defaultInstance.status = Status.OK;
        defaultInstance.items = java.util.Collections.emptyList();
        defaultInstance.extras = java.util.Collections.emptyList();
    }

    ResponseBody(char ignored)
    {
        this();
    }

    private ResponseBody()
    {
        super((byte)0);
    }

    private ResponseBody(byte ignored)
    {
    }

    public static ResponseBody getDefaultInstance()
    {
        return defaultInstance;
    }

    public final boolean hasStatus()
    {
        return (this.bits & 1) == 1;
    }

    public final Status getStatus()
    {
        // Can return a value while hasStatus() is false, as the default instance returns OK, so
        // check hasStatus() to tell a set status from a default one.
        return this.status;
    }

    public final java.util.List<Subscription> getItemsList()
    {
        return this.items;
    }

    public final int getItemsCount()
    {
        return this.items.size();
    }

    public final Subscription getItems(int index)
    {
        return (Subscription)this.items.get(index);
    }

    public final java.util.List<Note> getExtrasList()
    {
        return this.extras;
    }

    public final int getExtrasCount()
    {
        return this.extras.size();
    }

    public final Note getExtras(int index)
    {
        return (Note)this.extras.get(index);
    }

    /**
     * False when a required field is missing or a message field is not initialized.
     */
    public final boolean isInitialized()
    {
        byte memoized = this.memoizedIsInitialized;
        if(memoized != -1)
        {
            return memoized == 1;
        }
        if(!this.hasStatus())
        {
            this.memoizedIsInitialized = 0;
            return false;
        }
        // A single nested item that is not initialized makes the whole body uninitialized even
        // when status is set, and that false is cached like the other results.
        for(int index = 0; index < this.getItemsCount(); index++)
        {
            if(!this.getItems(index).isInitialized())
        {
            this.memoizedIsInitialized = 0;
            return false;
        }
        }
        for(int index = 0; index < this.getExtrasCount(); index++)
        {
            if(!this.getExtras(index).isInitialized())
        {
            this.memoizedIsInitialized = 0;
            return false;
        }
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void a(com.b.a.e output) throws IOException
    {
        // Fields go out in number order, each only when present.
        this.g();
        if((this.bits & 1) == 1)
        {
            output.c(1, this.status.getNumber());
        }
        for(int index = 0; index < this.items.size(); index++)
        {
            output.a(2, (Subscription)this.items.get(index));
        }
        for(int index = 0; index < this.extras.size(); index++)
        {
            output.a(3, (Note)this.extras.get(index));
        }
    }

    @Override
    public final int g()
    {
        // Example: status set, one item and no extras gives e.g(1, status number) plus e.b(2, that
        // item); the sum is stored so later calls skip the loops.
        int size = this.memoizedSize;
        if(size == -1)
        {
            size = 0;
            if((this.bits & 1) == 1)
            {
                size += com.b.a.e.g(1, this.status.getNumber());
            }
            for(int index = 0; index < this.items.size(); index++)
            {
                size += com.b.a.e.b(2, (Subscription)this.items.get(index));
            }
            for(int index = 0; index < this.extras.size(); index++)
            {
                size += com.b.a.e.b(3, (Note)this.extras.get(index));
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static ResponseBodyBuilder newBuilder()
    {
        return new ResponseBodyBuilder();
    }

    public static ResponseBodyBuilder newBuilder(ResponseBody prototype)
    {
        // The prototype is copied into the new builder through mergeFrom, so the prototype itself
        // is not changed.
        return new ResponseBodyBuilder().mergeFrom(prototype);
    }
}
