package com.garmin.mapdata;

import java.io.IOException;

/**
 * A charge: tags (field 1), account, timestamp, title and note. Built by ChargeRequestBuilder.
 */
public final class ChargeRequest extends com.b.a.h
{
    private static final ChargeRequest defaultInstance;
    int bits;
    com.b.a.n tags;
    Account account;
    long timestamp;
    Object title;
    Object note;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new ChargeRequest((byte)0);
        defaultInstance.tags = com.b.a.m.a;
        defaultInstance.account = Account.getDefaultInstance();
        defaultInstance.timestamp = 0L;
        defaultInstance.title = "";
        defaultInstance.note = "";
    }

    ChargeRequest(char ignored)
    {
        this();
    }

    private ChargeRequest()
    {
        super((byte)0);
    }

    private ChargeRequest(byte ignored)
    {
    }

    public static ChargeRequest getDefaultInstance()
    {
        return defaultInstance;
    }

    public final java.util.List<String> getTagsList()
    {
        return this.tags;
    }

    public final int getTagsCount()
    {
        return this.tags.size();
    }

    public final String getTags(int index)
    {
        return (String)this.tags.get(index);
    }

    public final boolean hasAccount()
    {
        return (this.bits & 1) == 1;
    }

    public final Account getAccount()
    {
        return this.account;
    }

    public final boolean hasTimestamp()
    {
        return (this.bits & 2) == 2;
    }

    public final long getTimestamp()
    {
        return this.timestamp;
    }

    public final boolean hasTitle()
    {
        return (this.bits & 4) == 4;
    }

    public final String getTitle()
    {
        Object value = this.title;
        if(value instanceof String)
        {
            return (String)value;
        }
        // The bytes are decoded on each call until they are known to be valid UTF-8.
        com.b.a.c bytes = (com.b.a.c)value;
        String text = bytes.c();
        if(com.b.a.j.a(bytes))
        {
            this.title = text;
        }
        return text;
    }

    private com.b.a.c getTitleBytes()
    {
        Object value = this.title;
        if(value instanceof String)
        {
            value = com.b.a.c.a((String)value);
            this.title = value;
        }
        return (com.b.a.c)value;
    }

    public final boolean hasNote()
    {
        return (this.bits & 8) == 8;
    }

    public final String getNote()
    {
        Object value = this.note;
        if(value instanceof String)
        {
            return (String)value;
        }
        // The bytes are decoded on each call until they are known to be valid UTF-8.
        com.b.a.c bytes = (com.b.a.c)value;
        String text = bytes.c();
        if(com.b.a.j.a(bytes))
        {
            this.note = text;
        }
        return text;
    }

    private com.b.a.c getNoteBytes()
    {
        Object value = this.note;
        if(value instanceof String)
        {
            value = com.b.a.c.a((String)value);
            this.note = value;
        }
        return (com.b.a.c)value;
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
        if(this.hasAccount() && !this.account.isInitialized())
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
        for(int index = 0; index < this.tags.size(); index++)
        {
            output.a(1, this.tags.a(index));
        }
        if((this.bits & 1) == 1)
        {
            output.a(2, this.account);
        }
        if((this.bits & 2) == 2)
        {
            output.a(3, this.timestamp);
        }
        if((this.bits & 4) == 4)
        {
            output.a(4, this.getTitleBytes());
        }
        if((this.bits & 8) == 8)
        {
            output.a(5, this.getNoteBytes());
        }
    }

    @Override
    public final int g()
    {
        int size = this.memoizedSize;
        if(size == -1)
        {
            size = 0;
            for(int index = 0; index < this.tags.size(); index++)
            {
                size += com.b.a.e.b(1, this.tags.a(index));
            }
            if((this.bits & 1) == 1)
            {
                size += com.b.a.e.b(2, this.account);
            }
            if((this.bits & 2) == 2)
            {
                size += com.b.a.e.c(3, this.timestamp);
            }
            if((this.bits & 4) == 4)
            {
                size += com.b.a.e.b(4, this.getTitleBytes());
            }
            if((this.bits & 8) == 8)
            {
                size += com.b.a.e.b(5, this.getNoteBytes());
            }
            this.memoizedSize = size;
        }
        return size;
    }
}
