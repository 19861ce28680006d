/*
 * Message with a required name and an optional label, both text fields stored as either a String
 * or a c and converted on demand. Bit 0x1 of flags marks name as set and bit 0x2 marks label.
 * isInitialized requires only name, and both it and g cache their first result, with -1 meaning
 * not yet computed. a calls g and then writes name as field 1 and label as field 2, each in its c
 * form and only when its bit is set.
 */
package com.garmin.mapdata;

import com.b.a.c;
import com.b.a.e;
import com.b.a.h;
import com.b.a.j;

import java.io.IOException;

public final class Place2 extends h
{
    private static final Place2    defaultInstance;
    
    static
    {
    	// Both texts start as the empty String with flags 0, so neither has-method reports them as
    	// set.
    	defaultInstance = new Place2((byte)0);
    	defaultInstance.name         = "";
    	defaultInstance.label        = "";
    }
    
    int                           flags;
    private byte                  memoizedIsInitialized = -1;
    private int                   memoizedSerializedSize = -1;
    
    // Each holds either a String or its encoded bytes.
    Object                        name;
    Object                        label;
    
    Place2(char noInit)
    {
        this();
    }
    
    private Place2()
    {
        super((byte)0);
    }
    
    private Place2(byte noInit)
    {
    }
    
    public static Place2 getDefaultInstance()
    {
        return Place2.defaultInstance;
    }
    
    public boolean hasName()
    {
        return (flags & 0x00000001) == 1;
    }
    
    public String getName()
    {
        Object ref                = this.name;
        if (ref instanceof String)
        {
            return (String)ref;
        }
        else
        {
            c b_ref = (c)ref;
            String s                  = b_ref.c();
            // Keeps the decoded String only if j.a accepts the bytes, so bytes that fail that
            // check are decoded afresh on each call.
            if (j.a(b_ref))
            {
                this.name             = s;
            }
            return s;
        }
    }
    
    private c getNameBytes()
    {
        Object ref                = this.name;
        if (ref instanceof String)
        {
            // Replaces the stored String with its c form, so later calls from a and g reuse it.
            c b_ref = c.a((String)ref);
            this.name             = b_ref;
            return b_ref;
        }
        return (c)ref;
    }
    
    public boolean hasLabel()
    {
        return (flags & 0x00000002) == 2;
    }
    
    public String getLabel()
    {
        Object ref                = this.label;
        if (ref instanceof String)
        {
            return (String)ref;
        }
        else
        {
            c b_ref = (c)ref;
            String s                  = b_ref.c();
            if (j.a(b_ref))
            {
                this.label            = s;
            }
            return s;
        }
    }
    
    private c getLabelBytes()
    {
        Object ref                = this.label;
        if (ref instanceof String)
        {
        	c b_ref = c.a((String)ref);
            this.label            = b_ref;
            return b_ref;
        }
        return (c)ref;
    }
    
    public boolean isInitialized()
    {
        byte isInitialized        = this.memoizedIsInitialized;
        if (isInitialized != -1)
        {
            return isInitialized == 1;
        }
        
        // label is not checked, so a Place2 with only name set passes.
        if (!hasName())
        {
            this.memoizedIsInitialized = 0;
            return false;
        }
        this.memoizedIsInitialized    = 1;
        return true;
    }
    
    @Override
    public void a(e output) throws IOException
    {
        g();
        if ((this.flags & 0x00000001) == 1)
        {
        	output.a(1, getNameBytes());
        }
        if ((this.flags & 0x00000002) == 2)
        {
        	output.a(2, getLabelBytes());
        }
    }
    
    @Override
    public int g()
    {
        // With only name set, for example, the size is e.b(1, name bytes) and the label term is
        // skipped.
        int serializedSize            = this.memoizedSerializedSize;
        if (serializedSize == -1)
        {
            serializedSize            = 0;
            if ((this.flags & 0x00000001) == 1)
            {
                serializedSize       += e.b(1, getNameBytes());
            }
            if ((this.flags & 0x00000002) == 2)
            {
                serializedSize       += e.b(2, getLabelBytes());
            }
            this.memoizedSerializedSize = serializedSize;
        }
        return serializedSize;
    }
    
    public static Place2Builder newBuilder()
    {
        return new Place2Builder();
    }
    
    /**
     * Seeds a new builder with place's fields through mergeFrom.
     */
    public static Place2Builder newBuilderFrom(Place2 place)
    {
        return new Place2Builder().mergeFrom(place);
    }
}
