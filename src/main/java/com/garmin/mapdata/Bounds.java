/*
 * Holds a start and an end Point and reports whether both are present and themselves complete.
 * isInitialized and g each compute their result once and cache it in memoizedIsInitialized and
 * memoizedSerializedSize, where -1 means not yet known, so the fields must not change afterwards.
 * a calls g first, then writes start as field 1 and end as field 2, each only when its flag bit is
 * set.
 */
package com.garmin.mapdata;

import com.b.a.e;
import com.b.a.h;

import java.io.IOException;

/**
 * Message with two required Point fields, start and end. Bits 1 and 2 of flags record which
 * were set.
 */
public final class Bounds extends h
{
	private static final Bounds      defaultInstance;
	
	static
	{
		// Both ends refer to the shared default Point and flags stays 0, so hasStart and hasEnd
		// are false.
		defaultInstance              = new Bounds((byte)0);
		defaultInstance.start        = Point.getDefaultInstance();
		defaultInstance.end          = Point.getDefaultInstance();
	}
	
	int                              flags;
	private byte                     memoizedIsInitialized = -1;
	private int                      memoizedSerializedSize = -1;
	
	/**
	 * Required field 1.
	 */
	Point                       start;
	/**
	 * Required field 2.
	 */
	Point                       end;
	
	Bounds(char noInit)
	{
		this();
	}
	
	private Bounds()
	{
		super((byte)0);
	}
	
	private Bounds(byte noInit)
	{
	}
	
	public static Bounds getDefaultInstance()
	{
		return Bounds.defaultInstance;
	}
	
	public boolean hasStart()
	{
		return (flags & 0x00000001) == 1;
	}
	
	public Point getStart()
	{
		return this.start;
	}
	
	public boolean hasEnd()
	{
		return (flags & 0x00000002) == 2;
	}
	
	public Point getEnd()
	{
		return this.end;
	}
	
	public boolean isInitialized()
	{
		byte isInitialized           = this.memoizedIsInitialized;
		// A 0 or 1 cached by an earlier call is returned at once; any failing check below caches
		// 0.
		if (isInitialized != -1)
		{
			return isInitialized == 1;
		}
		
		if (!hasStart())
		{
			this.memoizedIsInitialized = 0;
			return false;
		}
		
		if (!hasEnd())
		{
			this.memoizedIsInitialized = 0;
			return false;
		}
		
		// Presence is not enough: each Point must also report itself initialized.
		if (!this.start.isInitialized())
		{
			this.memoizedIsInitialized = 0;
			return false;
		}
		
		if (!this.end.isInitialized())
		{
			this.memoizedIsInitialized = 0;
			return false;
		}
		
		this.memoizedIsInitialized   = 1;
		return true;
	}
	
	@Override
	public void a(e output) throws IOException
	{
		g();
		if ((this.flags & 0x00000001) == 1)
		{
			output.a(1, this.start);
		}
		
		if ((this.flags & 0x00000002) == 2)
		{
			output.a(2, this.end);
		}
	}
	
	@Override
	public int g()
	{
		int serializedSize           = this.memoizedSerializedSize;
		if (serializedSize == -1)
		{
			serializedSize           = 0;
			if ((this.flags & 0x00000001) == 1)
			{
				// Only ends that are set count, so an empty Bounds has size 0.
				serializedSize      += e.b(1, this.start);
			}
			if ((this.flags & 0x00000002) == 2)
			{
				serializedSize      += e.b(2, this.end);
			}
			this.memoizedSerializedSize = serializedSize;
		}
		return serializedSize;
	}
	
	public static BoundsBuilder newBuilder()
	{
		return new BoundsBuilder();
	}
	
	/**
	 * Starts a builder seeded with every set field of bounds.
	 */
	public static BoundsBuilder newBuilderFrom(Bounds bounds)
	{
		return new BoundsBuilder().mergeFrom(bounds);
	}
}
