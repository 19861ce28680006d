package com.garmin.mapdata;

import java.io.IOException;

/**
 * No caller reads or sets a field of this message: every field
 * read is skipped, so it round-trips as an empty message.
 */
public final class SessionInfo extends com.b.a.h
{
    private static final SessionInfo defaultInstance;
    int bits;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new SessionInfo((byte)0);
    }

    SessionInfo(char ignored)
    {
        this();
    }

    private SessionInfo()
    {
        super((byte)0);
    }

    private SessionInfo(byte ignored)
    {
    }

    public static SessionInfo getDefaultInstance()
    {
        return defaultInstance;
    }

    @Override
    public final void a(com.b.a.e output) throws IOException
    {
        // Fields go out in number order, each only when present.
        this.g();
    }

    @Override
    public final int g()
    {
        int size = this.memoizedSize;
        if(size == -1)
        {
            size = 0;
            this.memoizedSize = size;
        }
        return size;
    }

    public static SessionInfoBuilder newBuilder()
    {
        return SessionInfoBuilder.create();
    }

    public static SessionInfoBuilder newBuilder(SessionInfo prototype)
    {
        return SessionInfoBuilder.create().mergeFrom(prototype);
    }
}
