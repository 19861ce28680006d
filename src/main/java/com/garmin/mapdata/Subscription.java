/*
 * Message with a required Location, Category and PaymentStatus plus a repeated list of Notices;
 * flag bits 0x1, 0x2 and 0x4 track the three single fields. isInitialized checks that all three
 * are present, then that the Location and every Notice are themselves complete, and caches the
 * answer. g sums the field sizes once and caches the total; a calls g first, writes fields 1 to 3
 * when their bits are set, then writes each Notice as field 4.
 */
package com.garmin.mapdata;

import com.garmin.mapdata.services.Category;

import com.b.a.e;
import com.b.a.h;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class Subscription extends h
{
	private static final Subscription         defaultInstance;
	
	static
	{
		// The default holds the default Location, WEATHER_CONDITIONS, PAID and an empty list, all
		// with their bits clear.
		defaultInstance                       = new Subscription((byte)0);
		defaultInstance.location              = Location.getDefaultInstance();
		defaultInstance.category              = Category.WEATHER_CONDITIONS;
		defaultInstance.paymentStatus         = PaymentStatus.PAID;
		defaultInstance.notices               = Collections.emptyList();
	}
	
	int                                flags;
	private byte                       memoizedIsInitialized = -1;
	private int                        memoizedSerializedSize = -1;

	/**
	 * Required field 1.
	 */
	Location                           location;
	/**
	 * Required field 2.
	 */
	Category                           category;
	/**
	 * Required field 3.
	 */
	PaymentStatus                      paymentStatus;
	/**
	 * Repeated field 4.
	 */
	List<Notice>                       notices;
	
	Subscription(char noInit)
	{
		this();
	}
	
	private Subscription()
	{
		super((byte)0);
	}
	
	private Subscription(byte noInit)
	{
	}
	
	public static Subscription getDefaultInstance()
	{
		return Subscription.defaultInstance;
	}
	
	public boolean hasLocation()
	{
		return (flags & 0x00000001) == 1;
	}
	
	public Location getLocation()
	{
		return this.location;
	}
	
	public boolean hasCategory()
	{
		return (flags & 0x00000002) == 2;
	}
	
	public Category getCategory()
	{
		return this.category;
	}
	
	public boolean hasPaymentStatus()
	{
		return (flags & 0x00000004) == 4;
	}
	
	public PaymentStatus getPaymentStatus()
	{
		return this.paymentStatus;
	}
	
	public boolean isInitialized()
	{
		byte isInitialized                 = this.memoizedIsInitialized;
		if (isInitialized != -1)
		{
			return isInitialized == 1;
		}
		
		if (!hasLocation())
		{
			this.memoizedIsInitialized     = 0;
			return false;
		}
		
		if (!hasCategory())
		{
			this.memoizedIsInitialized     = 0;
			return false;
		}
		
		if (!hasPaymentStatus())
		{
			this.memoizedIsInitialized     = 0;
			return false;
		}
		
		// Only location and the notices get nested checks; category and paymentStatus are enum
		// values.
		if (!this.location.isInitialized())
		{
			this.memoizedIsInitialized     = 0;
			return false;
		}
		
		// An empty notices list passes this loop; the first incomplete Notice caches 0 and stops
		// the check.
		for (int i = 0; i < this.notices.size(); i++)
		{
			if (!this.notices.get((int)i).isInitialized())
			{
				this.memoizedIsInitialized = 0;
				return false;
			}
		}
		
		this.memoizedIsInitialized         = 1;
		return true;
	}
	
	@Override
	public void a(e output) throws IOException
	{
		g();
		if ((this.flags & 0x00000001) == 1)
		{
			output.a(1, this.location);
		}
		if ((this.flags & 0x00000002) == 2)
		{
			// Category is written by its getCode value, while PaymentStatus uses getNumber.
			output.c(2, this.category.getCode());
		}
		if ((this.flags & 0x00000004) == 4)
		{
			output.c(3, this.paymentStatus.getNumber());
		}
		for (int i = 0; i < this.notices.size(); i++)
		{
			output.a(4, this.notices.get((int)i));
		}
	}
	
	@Override
	public int g()
	{
		// -1 means not yet computed. The value is cached, so changing fields after the first call
		// leaves it stale.
		int serializedSize                 = this.memoizedSerializedSize;
		if (serializedSize == -1)
		{
			serializedSize                 = 0;
			if ((this.flags & 0x00000001) == 1)
			{
				serializedSize            += e.b(1, this.location);
			}
			if ((this.flags & 0x00000002) == 2)
			{
				serializedSize += e.g(2, this.category.getCode());
			}
			if ((this.flags & 0x00000004) == 4)
			{
				serializedSize            += e.g(3, this.paymentStatus.getNumber());
			}
			// Notices have no flag bit, so every list element is counted and an empty list adds
			// nothing.
			for (int i = 0; i < this.notices.size(); i++)
			{
				serializedSize            += e.b(4, this.notices.get((int)i));
			}
			this.memoizedSerializedSize    = serializedSize;
		}
		return serializedSize;
	}
	
	public static SubscriptionBuilder newBuilder()
	{
		return new SubscriptionBuilder();
	}
}
