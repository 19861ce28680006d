/*
 * Carries one required message text, stored either as a String or as a c and converted in
 * whichever direction a caller asks for. getMessage may replace the stored bytes with the decoded
 * String, and getMessageBytes replaces a String with its c form, so the field's type can change
 * between calls. isInitialized and g cache their results after the first call.
 */
package com.garmin.mapdata;

import com.b.a.c;
import com.b.a.e;
import com.b.a.h;
import com.b.a.j;

import java.io.IOException;

public final class Notice extends h
{
	private static final Notice defaultInstance;
	
	static
	{
		defaultInstance         = new Notice((byte)0);
		defaultInstance.message = "";
	}
	
	int                        flags;
	private byte               memoizedIsInitialized = -1;
	private int                memoizedSerializedSize = -1;
	
	/**
	 * Required field 1; holds either a String or its encoded bytes.
	 */
	Object                     message;
	
	Notice(char noInit)
	{
		this();
	}
	
	private Notice()
	{
		super((byte)0);
	}
	
	private Notice(byte noInit)
	{
	}
	
	public static Notice getDefaultInstance()
	{
		return defaultInstance;
	}
	
	public boolean hasMessage()
	{
		return (flags & 0x00000001) == 1;
	}
	
	public String getMessage()
	{
		Object ref         = this.message;
		if (ref instanceof String)
		{
			return (String)ref;
		}
		else
		{
			c b_ref        = (c)ref;
			String s       = b_ref.c();
			// The decoded String is cached only when j.a accepts the bytes; otherwise the bytes
			// stay, and later calls decode them again.
			if (j.a(b_ref))
			{
				this.message = s;
			}
			return s;
		}
	}
	
	private c getMessageBytes()
	{
		Object ref         = this.message;
		if (ref instanceof String)
		{
			// Conversion happens once, and later calls from a and g reuse the stored c.
			c b_ref        = c.a((String)ref);
			this.message   = b_ref;
			return b_ref;
		}
		return (c)ref;
	}
	
	public boolean isInitialized()
	{
		byte isInitialized = this.memoizedIsInitialized;
		if (isInitialized != -1)
		{
			return isInitialized == 1;
		}
		
		// Only presence is checked.
		if (!hasMessage())
		{
			this.memoizedIsInitialized = 0;
			return false;
		}
		this.memoizedIsInitialized = 1;
		return true;
	}
	
	@Override
	public void a(e output) throws IOException
	{
		g();
		if ((this.flags & 0x00000001) == 1)
		{
			output.a(1, getMessageBytes());
		}
	}

	@Override
	public int g()
	{
		int serializedSize = this.memoizedSerializedSize;
		if (serializedSize == -1)
		{
			serializedSize = 0;
			if ((this.flags & 0x00000001) == 1)
			{
				serializedSize += e.b(1, getMessageBytes());
			}
			this.memoizedSerializedSize = serializedSize;
		}
		return serializedSize;
	}
	
	public static NoticeBuilder newBuilder()
	{
		return new NoticeBuilder();
	}
}
