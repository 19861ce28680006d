package com.garmin.proto.mapdata;

import java.io.IOException;

/**
 * The text of a maneuver: a title with an optional subtitle and detail.
 */
public final class ManeuverText extends com.b.a.h
{
    private static final ManeuverText defaultInstance;
    int bits;
    Object title;
    Object subtitle;
    Object detail;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new ManeuverText((byte)0);
        defaultInstance.title = "";
        defaultInstance.subtitle = "";
        defaultInstance.detail = "";
    }

    ManeuverText(char ignored)
    {
        this();
    }

    private ManeuverText()
    {
        super((byte)0);
    }

    private ManeuverText(byte ignored)
    {
    }

    public static ManeuverText getDefaultInstance()
    {
        return defaultInstance;
    }

    public final boolean hasTitle()
    {
        return (this.bits & 1) == 1;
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

    public final boolean hasSubtitle()
    {
        return (this.bits & 2) == 2;
    }

    public final String getSubtitle()
    {
        Object value = this.subtitle;
        if(value instanceof String)
        {
            return (String)value;
        }
        // The bytes are decoded on each call until they are known to be valid UTF-8.
        com.b.a.c bytes = (com.b.a.c)value;
        String text = bytes.c();
        if(com.b.a.j.a(bytes))
        {
            this.subtitle = text;
        }
        return text;
    }

    private com.b.a.c getSubtitleBytes()
    {
        Object value = this.subtitle;
        if(value instanceof String)
        {
            value = com.b.a.c.a((String)value);
            this.subtitle = value;
        }
        return (com.b.a.c)value;
    }

    public final boolean hasDetail()
    {
        return (this.bits & 4) == 4;
    }

    public final String getDetail()
    {
        Object value = this.detail;
        if(value instanceof String)
        {
            return (String)value;
        }
        // The bytes are decoded on each call until they are known to be valid UTF-8.
        com.b.a.c bytes = (com.b.a.c)value;
        String text = bytes.c();
        if(com.b.a.j.a(bytes))
        {
            this.detail = text;
        }
        return text;
    }

    private com.b.a.c getDetailBytes()
    {
        Object value = this.detail;
        if(value instanceof String)
        {
            value = com.b.a.c.a((String)value);
            this.detail = value;
        }
        return (com.b.a.c)value;
    }

    @Override
    public final void a(com.b.a.e output) throws IOException
    {
        // Fields go out in number order, each only when present.
        this.g();
        if((this.bits & 1) == 1)
        {
            output.a(1, this.getTitleBytes());
        }
        if((this.bits & 2) == 2)
        {
            output.a(2, this.getSubtitleBytes());
        }
        if((this.bits & 4) == 4)
        {
            output.a(3, this.getDetailBytes());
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
                size += com.b.a.e.b(1, this.getTitleBytes());
            }
            if((this.bits & 2) == 2)
            {
                size += com.b.a.e.b(2, this.getSubtitleBytes());
            }
            if((this.bits & 4) == 4)
            {
                size += com.b.a.e.b(3, this.getDetailBytes());
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static ManeuverTextBuilder newBuilder()
    {
        return ManeuverTextBuilder.create();
    }

    public static ManeuverTextBuilder newBuilder(ManeuverText prototype)
    {
        return ManeuverTextBuilder.create().mergeFrom(prototype);
    }
}
