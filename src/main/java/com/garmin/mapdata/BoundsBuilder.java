/*
 * Collects the start and end Points for a Bounds, from setters, merges or a stream, with flag bits
 * 0x1 and 0x2 marking each end as set. build returns a Bounds only when it is initialized and
 * throws q otherwise, while buildPartial skips that check. When an end is already set, merging and
 * parsing combine the new Point into the old one through a PointBuilder rather than replacing it.
 */
package com.garmin.mapdata;

import com.b.a.b;
import com.b.a.d;
import com.b.a.g;
import com.b.a.i;
import com.b.a.p;
import com.b.a.q;

public final class BoundsBuilder extends i
{
	private int         flags;
	
	/**
	 * Required field 1.
	 */
	private Point  start = Point.getDefaultInstance();
	/**
	 * Required field 2.
	 */
	private Point  end = Point.getDefaultInstance();
	
	BoundsBuilder()
	{
	}
	
	@Override
	public b a(d input, g extensionRegistry)
	{
		return parseFromStream(input, extensionRegistry);
	}
	
	@Override
	public i b()
	{
		return buildMerged();
	}
	
	@Override
	public p b(d input, g extensionRegistry)
	{
		return parseFromStream(input, extensionRegistry);
	}
	
	@Override
	public b c()
	{
		return buildMerged();
	}
	
	@Override
	public Object clone()
	{
		return buildMerged();
	}
	
	/**
	 * Goes through buildPartial, so the copy carries the same Points and flag bits.
	 */
	private BoundsBuilder buildMerged()
	{
		return new BoundsBuilder().mergeFrom(buildPartial());
	}
	
	public Bounds build()
	{
		Bounds bounds     = buildPartial();
		if (bounds.isInitialized())
		{
			return bounds;
		}
		
		// Reached when an end is unset or a Point reports itself incomplete.
		throw new q();
	}
	
	/**
	 * Copies fields without checks. Unset fields carry the default Point with their bit
	 * clear.
	 */
	public Bounds buildPartial()
	{
		Bounds bounds     = new Bounds('\000');
		int flags         = this.flags;
		int to_bit        = 0;
		if ((flags & 0x00000001) == 1)
		{
			to_bit       |= 0x00000001;
		}
		bounds.start      = this.start;
		if ((flags & 0x00000002) == 2)
		{
			to_bit       |= 0x00000002;
		}
		bounds.end        = this.end;
		bounds.flags      = to_bit;
		return bounds;
	}
	
	public BoundsBuilder mergeFrom(Bounds bounds)
	{
		if (bounds != Bounds.getDefaultInstance())
		{
			if (bounds.hasStart())
			{
				Point start = bounds.getStart();
				// Combines only when this end is set and is not the shared default. Otherwise the
				// incoming Point is taken as is, as on a fresh builder.
				if ((this.flags & 0x00000001) == 1
					&& this.start != Point.getDefaultInstance())
				{
					this.start = Point.newBuilder(this.start).mergeFrom(start).buildPartial();
				}
				else
				{
					this.start = start;
				}
				this.flags   |= 0x00000001;
			}
			
			if (bounds.hasEnd())
			{
				Point end = bounds.getEnd();
				if ((this.flags & 0x00000002) == 2
					&& this.end != Point.getDefaultInstance())
				{
					this.end = Point.newBuilder(this.end).mergeFrom(end).buildPartial();
				}
				else
				{
					this.end = end;
				}
				this.flags   |= 0x00000002;
			}
		}
		return this;
	}
	
	public BoundsBuilder setStart(PointBuilder builder)
	{
		// Replaces any earlier start outright, with no merge.
		this.start   = builder.build();
		this.flags  |= 0x00000001;
		return this;
	}
	
	public BoundsBuilder setEnd(PointBuilder builder)
	{
		this.end     = builder.build();
		this.flags  |= 0x00000002;
		return this;
	}
	
	private BoundsBuilder parseFromStream(d input, g extensionRegistry)
	{
		while (true)
		{
			int tag       = input.a();
			switch (tag)
			{
				case 0:
					return this;
				case 10:
				{
					PointBuilder sub_builder = Point.newBuilder();
					// A repeated field 1 in the stream merges into the start already read instead
					// of replacing it.
					boolean has_location = (this.flags & 0x00000001) == 1;
					if (has_location)
					{
						sub_builder.mergeFrom(this.start);
					}
					input.a(sub_builder, extensionRegistry);
					
					// buildPartial keeps an incomplete Point. Bounds.isInitialized reports it
					// later.
					Point ready_value  = sub_builder.buildPartial();
					if (ready_value == null)
					{
						throw new NullPointerException();
					}
					this.start   = ready_value;
					this.flags  |= 0x00000001;
					break;
				}
				case 18:
				{
					// Same merge-then-replace steps as for start, using bit 0x2.
					PointBuilder sub_builder = Point.newBuilder();
					boolean has_field = (this.flags & 0x00000002) == 2;
					if (has_field)
					{
						sub_builder.mergeFrom(this.end);
					}
					input.a(sub_builder, extensionRegistry);
					
					Point ready_value = sub_builder.buildPartial();
					if (ready_value == null)
					{
						throw new NullPointerException();
					}
					this.end     = ready_value;
					this.flags  |= 0x00000002;
					break;
				}
				default:
				{
					// Parsing stops when input.b returns false for the tag; for other unknown tags
					// the loop goes on.
					if (!input.b(tag))
					{
						return this;
					}
					break;
				}
			}
		}
	}
}
