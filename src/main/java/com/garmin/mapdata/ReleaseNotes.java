/*
 * Holds release notes: two text fields with presence bits 1 and 2 in bitField0, and a list of text
 * items that has no presence bit. The text fields use the same String-or-com.b.a.c caching as
 * ErrorReport's. g() caches the total size, and a(e) writes version, then changelog, then every
 * item under field 3.
 */
package com.garmin.mapdata;

import java.io.IOException;

public final class ReleaseNotes
    extends com.b.a.h
{

    public boolean hasVersion()
    {
        return (bitField0 & 1) == 1;
    }

    public String getVersion()
    {
        String s;
        Object obj;
        obj = version;
        if(obj instanceof String)
            return (String)obj;
        // Stored bytes are decoded here, and the String is kept only when com.b.a.j.a accepts
        // them.
        com.b.a.c bytes = (com.b.a.c)obj;
        s = bytes.c();
        if(com.b.a.j.a(bytes))
            version = s;
        return s;
    }

    private com.b.a.c getVersionBytes()
    {
        Object obj = version;
        if(obj instanceof String)
        {
            com.b.a.c bytes = com.b.a.c.a((String)obj);
            version = bytes;
            return bytes;
        } else
        {
            return (com.b.a.c)obj;
        }
    }

    public boolean hasChangelog()
    {
        return (bitField0 & 2) == 2;
    }

    public String getChangelog()
    {
        String s;
        Object obj;
        obj = changelog;
        if(obj instanceof String)
            return (String)obj;
        com.b.a.c bytes = (com.b.a.c)obj;
        s = bytes.c();
        if(com.b.a.j.a(bytes))
            changelog = s;
        return s;
    }

    private com.b.a.c getChangelogBytes()
    {
        Object obj = changelog;
        if(obj instanceof String)
        {
            com.b.a.c bytes = com.b.a.c.a((String)obj);
            changelog = bytes;
            return bytes;
        } else
        {
            return (com.b.a.c)obj;
        }
    }

    @Override
    public void a(com.b.a.e e)
        throws IOException
    {
        g();
        if((bitField0 & 1) == 1)
            e.a(1, getVersionBytes());
        if((bitField0 & 2) == 2)
            e.a(2, getChangelogBytes());
        // Every item is written with field number 3, in list order; an empty list writes nothing.
        for(int i = 0; i < items.size(); i++)
            e.a(3, items.a(i));

    }

    // Used by the builder to create a new message instance
    ReleaseNotes(char c)
    {
        this();
    }

    private ReleaseNotes()
    {
        super((byte)0);
    }


    private ReleaseNotes(byte byte0)
    {
    }

    public static ReleaseNotes getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    @Override
    public int g()
    {
        int j = memoizedSerializedSize;
        if(j != -1)
            return j;
        j = 0;
        if((bitField0 & 1) == 1)
            j = 0 + com.b.a.e.b(1, getVersionBytes());
        // i carries the size of the two text fields, and j is then reused as the loop index.
        int i = j;
        if((bitField0 & 2) == 2)
            i = j + com.b.a.e.b(2, getChangelogBytes());
        j = 0;
        int k = 0;
        while (j < items.size())
        {
            k += com.b.a.e.a(items.a(j));
            j++;
        }
        // Each item adds its own size plus one. For example, text fields of total size 5 and two
        // items sized 4 and 6 give 5 + 10 + 2 = 17.
        j = i + k + items.size() * 1;
        memoizedSerializedSize = j;
        return j;
    }

    public static ReleaseNotesBuilder newBuilder()
    {
        return new ReleaseNotesBuilder();
    }

    private static final ReleaseNotes DEFAULT_INSTANCE = new ReleaseNotes((byte)0);
    int bitField0;
    Object version;
    Object changelog;
    com.b.a.n items;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    static 
    {
        DEFAULT_INSTANCE.version = "";
        DEFAULT_INSTANCE.changelog = "";
        // The default uses com.b.a.m.a as its list, the same list a new builder starts with.
        DEFAULT_INSTANCE.items = com.b.a.m.a;
    }
}
