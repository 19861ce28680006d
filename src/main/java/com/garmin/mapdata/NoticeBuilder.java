/*
 * Builds Notice objects from a stream or a copy, tracking in bit 0x1 whether message was set.
 * Parsing stores whatever input.f returns as the message object, and buildPartial passes that
 * object through unchanged along with the bit.
 */
package com.garmin.mapdata;

import com.b.a.b;
import com.b.a.d;
import com.b.a.g;
import com.b.a.i;
import com.b.a.p;

public final class NoticeBuilder extends i
{
	private int         flags;
	
	/**
	 * Required field 1; holds either a String or its encoded bytes.
	 */
	private Object      message = "";
	
	NoticeBuilder()
	{
	}
	
	@Override
	public b a(d input, g extensionRegistry)
	{
		return parseFromStream(input);
	}
	
	@Override
	public i b()
	{
		return buildMerged();
	}
	
	@Override
	public p b(d input, g extensionRegistry)
	{
		return this.parseFromStream(input);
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
	
	private NoticeBuilder buildMerged()
	{
		NoticeBuilder builder    = new NoticeBuilder();
		Notice notice            = buildPartial();
		// Copies the message as a String only when it was set; otherwise the new builder keeps its
		// empty default and a clear bit.
		if (notice != Notice.getDefaultInstance()
			&& notice.hasMessage())
		{
			String message       = notice.getMessage();
			
			if (message == null)
			{
				throw new NullPointerException();
			}
			
			builder.flags       |= 0x00000001;
			builder.message      = message;
		}
		
		return builder;
	}
	
	public Notice buildPartial()
	{
		Notice notice            = new Notice('\000');
		int flags                = this.flags;
		int to_bit               = 0;
		if ((flags & 0x00000001) == 1)
		{
			to_bit              |= 0x00000001;
		}
		notice.message           = this.message;
		notice.flags             = to_bit;
		return notice;
	}
	
	private NoticeBuilder parseFromStream(d input)
	{
		while (true)
		{
			int tag              = input.a();
			switch (tag)
			{
				case 0:
					return this;
				// A later field 1 overwrites an earlier one.
				case 10:
					this.flags  |= 0x00000001;
					this.message = input.f();
					break;
				default:
				{
					// A false result from input.b ends parsing with the fields read so far.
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
