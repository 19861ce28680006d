package com.garmin.mapdata;

import java.io.IOException;

/**
 * A session: its header and one typed option.
 */
public final class Session extends com.b.a.h
{
    private static final Session defaultInstance;
    int bits;
    SessionInfo header;
    TypedOption payload;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new Session((byte)0);
        defaultInstance.header = SessionInfo.getDefaultInstance();
        defaultInstance.payload = TypedOption.getDefaultInstance();
    }

    Session(char ignored)
    {
        this();
    }

    private Session()
    {
        super((byte)0);
    }

    private Session(byte ignored)
    {
    }

    public static Session getDefaultInstance()
    {
        return defaultInstance;
    }

    public final boolean hasHeader()
    {
        return (this.bits & 1) == 1;
    }

    public final SessionInfo getHeader()
    {
        return this.header;
    }

    public final boolean hasPayload()
    {
        return (this.bits & 2) == 2;
    }

    public final TypedOption getPayload()
    {
        return this.payload;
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
        if(this.hasHeader() && !this.header.isInitialized())
        {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if(this.hasPayload() && !this.payload.isInitialized())
        {
            this.memoizedIsInitialized = 0;
            return false;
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
            output.a(1, this.header);
        }
        if((this.bits & 2) == 2)
        {
            output.a(2, this.payload);
        }
    }

    @Override
    public final int g()
    {
        int size = this.memoizedSize;
        if(size == -1)
        {
            size = 0;
            if((this.bits & 1) == 1)
            {
                size += com.b.a.e.b(1, this.header);
            }
            if((this.bits & 2) == 2)
            {
                size += com.b.a.e.b(2, this.payload);
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static SessionBuilder newBuilder()
    {
        return SessionBuilder.create();
    }

    public static SessionBuilder newBuilder(Session prototype)
    {
        return SessionBuilder.create().mergeFrom(prototype);
    }
}
