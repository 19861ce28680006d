/*
 * Holds an error report made of three text fields and a long timestamp, with bitField0 bits 1, 2,
 * 4 and 8 marking which are present. Each text field is an Object that holds either a String or a
 * com.b.a.c. The public getters turn it into a String and the private *Bytes methods turn it into
 * a com.b.a.c, each caching its result back in the same field. g() sums and caches the size of the
 * present fields, and a(e) writes those same fields in order 1 to 4 using the *Bytes form.
 */
package com.garmin.mapdata;

import java.io.IOException;

public final class ErrorReport
    extends com.b.a.h
{

    public boolean hasSummary()
    {
        return (bitField0 & 1) == 1;
    }

    public String getSummary()
    {
        String s;
        Object obj;
        obj = summary;
        // Already a String, so it is returned with no conversion.
        if(obj instanceof String)
            return (String)obj;
        com.b.a.c bytes = (com.b.a.c)obj;
        s = bytes.c();
        // The decoded String replaces the bytes only when com.b.a.j.a(bytes) is true; otherwise
        // the field keeps the bytes and every call decodes again.
        if(com.b.a.j.a(bytes))
            summary = s;
        return s;
    }

    private com.b.a.c getSummaryBytes()
    {
        Object obj = summary;
        if(obj instanceof String)
        {
            // Converts once and stores the com.b.a.c, so the field now holds bytes and the next
            // getSummary has to decode them.
            com.b.a.c bytes = com.b.a.c.a((String)obj);
            summary = bytes;
            return bytes;
        } else
        {
            return (com.b.a.c)obj;
        }
    }

    public boolean hasDetails()
    {
        return (bitField0 & 2) == 2;
    }

    public String getDetails()
    {
        String s;
        Object obj;
        obj = details;
        if(obj instanceof String)
            return (String)obj;
        // Works like summary, for field 2.
        com.b.a.c bytes = (com.b.a.c)obj;
        s = bytes.c();
        if(com.b.a.j.a(bytes))
            details = s;
        return s;
    }

    private com.b.a.c getDetailsBytes()
    {
        Object obj = details;
        if(obj instanceof String)
        {
            com.b.a.c bytes = com.b.a.c.a((String)obj);
            details = bytes;
            return bytes;
        } else
        {
            return (com.b.a.c)obj;
        }
    }

    public boolean hasSource()
    {
        return (bitField0 & 4) == 4;
    }

    public String getSource()
    {
        String s;
        Object obj;
        obj = source;
        if(obj instanceof String)
            return (String)obj;
        // Works like summary, for field 3.
        com.b.a.c bytes = (com.b.a.c)obj;
        s = bytes.c();
        if(com.b.a.j.a(bytes))
            source = s;
        return s;
    }

    private com.b.a.c getSourceBytes()
    {
        Object obj = source;
        if(obj instanceof String)
        {
            com.b.a.c bytes = com.b.a.c.a((String)obj);
            source = bytes;
            return bytes;
        } else
        {
            return (com.b.a.c)obj;
        }
    }

    public boolean hasTimestamp()
    {
        return (bitField0 & 8) == 8;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    @Override
    public void a(com.b.a.e e)
        throws IOException
    {
        // Computes and caches the size before any field is written.
        g();
        if((bitField0 & 1) == 1)
            e.a(1, getSummaryBytes());
        if((bitField0 & 2) == 2)
            e.a(2, getDetailsBytes());
        if((bitField0 & 4) == 4)
            e.a(3, getSourceBytes());
        if((bitField0 & 8) == 8)
            e.b(4, timestamp);
    }

    public static ErrorReportBuilder newBuilder()
    {
        return new ErrorReportBuilder();
    }

    // Used by the builder to create a new message instance
    ErrorReport(char c)
    {
        this();
    }

    private ErrorReport()
    {
        super((byte)0);
    }


    private ErrorReport(byte byte0)
    {
    }

    public static ErrorReport getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    @Override
    public int g()
    {
        // -1 means not yet computed; after the first call the cached value is returned even if the
        // fields change.
        int j = memoizedSerializedSize;
        if(j != -1)
            return j;
        j = 0;
        if((bitField0 & 1) == 1)
            j = com.b.a.e.b(1, getSummaryBytes()) + 0;
        if((bitField0 & 2) == 2)
            j += com.b.a.e.b(2, getDetailsBytes());
        if((bitField0 & 4) == 4)
            j += com.b.a.e.b(3, getSourceBytes());
        if((bitField0 & 8) == 8)
            j += com.b.a.e.d(4, timestamp);
        memoizedSerializedSize = j;
        return j;
    }

    private static final ErrorReport DEFAULT_INSTANCE = new ErrorReport((byte)0);
    int bitField0;
    Object summary;
    Object details;
    Object source;
    long timestamp;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    /**
     * The shared default holds empty text and a zero timestamp, with no presence bits set.
     */
    static 
    {
        DEFAULT_INSTANCE.summary = "";
        DEFAULT_INSTANCE.details = "";
        DEFAULT_INSTANCE.source = "";
        DEFAULT_INSTANCE.timestamp = 0L;
    }
}
