/*
 * Message holding an optional enabled flag and a list of AlertType entries, filled in by
 * AlertsBuilder. Bit 0x1 of flags records whether enabled was set, and only then is enabled
 * written; every entry is always written. g computes the size once and caches it, and a calls g
 * before writing.
 */
package com.garmin.mapdata;

import com.b.a.e;
import com.b.a.h;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class Alerts extends h
{
	/**
	 * mergeFrom skips the whole merge when it is handed this exact object.
	 */
	private static final Alerts       defaultInstance;
	
	static
	{
		defaultInstance                = new Alerts((byte)0);
		defaultInstance.enabled        = false;
		defaultInstance.entries        = Collections.emptyList();
	}
	
	int                               flags;
	private byte                      memoizedIsInitialized = -1;
	private int                       memoizedSerializedSize = -1;
	
	/**
	 * Field 1.
	 */
	boolean                           enabled;
	/**
	 * Repeated enum field 2.
	 */
	List<AlertType>                   entries;
	
	Alerts(char unused)
	{
		this();
	}
	
	private Alerts()
	{
		super((byte)0);
	}
	
	private Alerts(byte unused)
	{
	}
	
	public static Alerts getDefaultInstance()
	{
		return Alerts.defaultInstance;
	}
	
	public boolean hasEnabled()
	{
		return (this.flags & 0x00000001) == 1;
	}
	
	public boolean getEnabled()
	{
		return this.enabled;
	}
	
	@Override
	public void a(e output) throws IOException
	{
		g();
		if ((this.flags & 0x00000001) == 1)
		{
			output.a(1, this.enabled);
		}
		for (int i = 0; i < this.entries.size(); i++)
		{
			output.c(2, this.entries.get((int)i).getNumber());
		}
	}
	
	@Override
	public int g()
	{
		// -1 means the size is not yet computed. After the first call the cached value is
		// returned, so changing fields afterwards leaves it stale.
		int serializedSize             = this.memoizedSerializedSize;
		if (serializedSize == -1)
		{
			serializedSize             = 0;
			if ((this.flags & 0x00000001) == 1)
			{
				boolean enabled        = this.enabled;
				serializedSize        += e.b(1);
			}
			int dataSize               = 0;
			for (int i = 0; i < this.entries.size(); i++)
			{
				dataSize              += e.c(this.entries.get((int)i).getNumber());
			}
			// Each entry adds its value's size from e.c plus one more, so two entries add both
			// sizes plus 2.
			serializedSize             = serializedSize + dataSize + this.entries.size() * 1;
			this.memoizedSerializedSize = serializedSize;
		}
		return serializedSize;
	}
	
	public static AlertsBuilder newBuilder()
	{
		return new AlertsBuilder();
	}
	
	public static AlertsBuilder newBuilderFrom(Alerts alerts)
	{
		return new AlertsBuilder().mergeFrom(alerts);
	}
}
