/*
 * Collects an enabled flag and AlertType entries, from merges or from parsing a stream, and
 * produces Alerts objects. Bit 0x1 of flags marks enabled as set, and bit 0x2 marks entries as a
 * private ArrayList that the builder may add to. buildPartial hands the list to the Alerts and
 * clears bit 0x2, so the next addition copies the list first instead of changing a built message.
 * The overridden a, b, c and clone all route either to parsing or to building a fresh copy.
 */
package com.garmin.mapdata;

import com.b.a.b;
import com.b.a.d;
import com.b.a.g;
import com.b.a.i;
import com.b.a.p;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AlertsBuilder extends i
{
	private int           flags;
	
	/**
	 * Field 1.
	 */
	private boolean       enabled;
	
	AlertsBuilder()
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
		return parseFromStream(input);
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
	 * Copies through buildPartial, which also freezes this builder's own list.
	 */
	private AlertsBuilder buildMerged()
	{
		return new AlertsBuilder().mergeFrom(buildPartial());
	}
	
	public Alerts buildPartial()
	{
		Alerts alerts     = new Alerts('\000');
		int flags         = this.flags;
		int to_bit        = 0;
		if ((flags & 0x00000001) == 1)
		{
			to_bit       |= 0x00000001;
		}
		alerts.enabled    = this.enabled;
		if ((flags & 0x00000002) == 2)
		{
			// Wraps the list as unmodifiable and clears bit 0x2, since 0xFFFFFFFD keeps every bit
			// but 0x2. The Alerts and this builder then share the list until
			// ensureEntriesIsMutable copies it.
			this.entries  = Collections.unmodifiableList(this.entries);
			this.flags   &= 0xFFFFFFFD;
		}
		alerts.entries    = this.entries;
		alerts.flags      = to_bit;
		return alerts;
	}
	
	public AlertsBuilder mergeFrom(Alerts alerts)
	{
		if (alerts != Alerts.getDefaultInstance())
		{
			if (alerts.hasEnabled())
			{
				boolean enabled  = alerts.getEnabled();
				this.flags      |= 0x00000001;
				this.enabled     = enabled;
			}
			
			if (!alerts.entries.isEmpty())
			{
				// When this builder has no entries yet, it shares the source list and clears bit
				// 0x2, so a later add copies it rather than writing into the source Alerts.
				if (this.entries.isEmpty())
				{
					this.entries = alerts.entries;
					this.flags  &= 0xFFFFFFFD;
				}
				else
				{
					ensureEntriesIsMutable();
					this.entries.addAll(alerts.entries);
				}
			}
		}
		return this;
	}
	
	private AlertsBuilder parseFromStream(d input)
	{
		while (true)
		{
			int tag       = input.a();
			switch (tag)
			{
				case 0:
					return this;
				case 8:
					this.flags   |= 0x00000001;
					this.enabled  = input.e();
					break;
				case 16:
				{
					int value     = input.h();
					AlertType alertType = AlertType.forNumber(value);
					// Unknown numbers are dropped silently.
					if (alertType != null)
					{
						addEntry(alertType);
					}
					break;
				}
				case 18:
				{
					// Packed entries: read until the pushed limit is exhausted.
					int limit     = input.j();
					int oldLimit  = input.c(limit);
					while (input.m() > 0)
					{
						int value = input.h();
						AlertType alertType = AlertType.forNumber(value);
						if (alertType != null)
						{
							addEntry(alertType);
						}
					}
					input.d(oldLimit);
					break;
				}
				default:
				{
					if (!input.b(tag))
					{
						return this;
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Repeated enum field 2.
	 */
	private List<AlertType> entries   = Collections.emptyList();
	
	private void ensureEntriesIsMutable()
	{
		if ((this.flags & 0x00000002) != 2)
		{
			this.entries              = new ArrayList<AlertType>(this.entries);
			this.flags                |= 0x00000002;
		}
	}
	
	private AlertsBuilder addEntry(AlertType value)
	{
		if (value == null)
		{
			throw new NullPointerException();
		}
		
		ensureEntriesIsMutable();
		this.entries.add(value);
		return this;
	}
}
