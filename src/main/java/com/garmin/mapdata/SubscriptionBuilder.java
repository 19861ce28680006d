/*
 * Gathers the fields of a Subscription from a stream or by copying a built one. Flag bits 0x1, 0x2
 * and 0x4 mark location, category and paymentStatus, and 0x8 marks a notices list that the builder
 * owns and may add to. buildPartial hands the current values and the three field bits to a new
 * Subscription without checks, and freezes the notices list. The a and b overrides that take a
 * stream parse into this builder; b, c and clone return a fresh builder copied from buildPartial.
 */
package com.garmin.mapdata;

import com.garmin.mapdata.services.Category;

import com.b.a.b;
import com.b.a.d;
import com.b.a.g;
import com.b.a.i;
import com.b.a.p;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SubscriptionBuilder extends i
{
	private int                        flags;

	/**
	 * Required field 1.
	 */
	private Location                   location              = Location.getDefaultInstance();
	/**
	 * Required field 2.
	 */
	private Category                   category              = Category.WEATHER_CONDITIONS;
	/**
	 * Required field 3.
	 */
	private PaymentStatus              paymentStatus         = PaymentStatus.PAID;

	SubscriptionBuilder()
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
	
	private SubscriptionBuilder buildMerged()
	{
		SubscriptionBuilder builder        = new SubscriptionBuilder();
		Subscription subscription          = buildPartial();
		// Fields are copied only from a non-default Subscription, and each only when its
		// has-method is true.
		if (subscription != Subscription.getDefaultInstance())
		{
			if (subscription.hasLocation())
			{
				Location location          = subscription.getLocation();
				// The nested merge runs only if this builder already holds a non-default location;
				// otherwise the Location is shared as is.
				if ((builder.flags & 0x00000001) == 1
					&& builder.location != Location.getDefaultInstance())
				{
					builder.location       = Location.newBuilder(builder.location).mergeFrom(location).build();
				}
				else
				{
					builder.location       = location;
				}
				builder.flags             |= 0x00000001;
			}
			
			if (subscription.hasCategory())
			{
				Category category          = subscription.getCategory();
				if (category == null)
				{
					throw new NullPointerException();
				}
				builder.flags             |= 0x00000002;
				builder.category           = category;
			}
			
			if (subscription.hasPaymentStatus())
			{
				PaymentStatus paymentStatus = subscription.getPaymentStatus();
				if (paymentStatus == null)
				{
					throw new NullPointerException();
				}
				builder.flags             |= 0x00000004;
				builder.paymentStatus      = paymentStatus;
			}
			
			if (!subscription.notices.isEmpty())
			{
				// The new builder takes the source list without copying and clears bit 0x8, since
				// 0xFFFFFFF7 keeps all bits but 0x8, so a later add copies the list first.
				if (builder.notices.isEmpty())
				{
					builder.notices        = subscription.notices;
					builder.flags         &= 0xFFFFFFF7;
				}
				else
				{
					builder.ensureNoticesIsMutable();
					builder.notices.addAll(subscription.notices);
				}
			}
		}
		return builder;
	}
	
	public Subscription buildPartial()
	{
		Subscription subscription          = new Subscription('\000');
		int flags                          = this.flags;
		int to_bit                         = 0;
		if ((flags & 0x00000001) == 1)
		{
			to_bit                        |= 0x00000001;
		}
		subscription.location              = this.location;
		if ((flags & 0x00000002) == 2)
		{
			to_bit                        |= 0x00000002;
		}
		subscription.category              = this.category;
		if ((flags & 0x00000004) == 4)
		{
			to_bit                        |= 0x00000004;
		}
		subscription.paymentStatus         = this.paymentStatus;
		// Freezes an owned list and clears 0x8, so the Subscription and this builder share it
		// read-only until ensureNoticesIsMutable copies it.
		if ((flags & 0x00000008) == 8)
		{
			this.notices                   = Collections.unmodifiableList(this.notices);
			this.flags                    &= 0xFFFFFFF7;
		}
		subscription.notices               = this.notices;
		subscription.flags                 = to_bit;
		return subscription;
	}
	
	private SubscriptionBuilder parseFromStream(d input, g extensionRegistry)
	{
		while (true)
		{
			int tag                        = input.a();
			switch (tag)
			{
				case 0:
					return this;
				case 10:
				{
					LocationBuilder sub_builder = Location.newBuilder();
					// A repeated field 1 merges into the Location already read. Here build is
					// called on the sub-builder, unlike the Notice case, which keeps partial
					// results.
					boolean has_location   = (this.flags & 0x00000001) == 1;
					if (has_location)
					{
						sub_builder.mergeFrom(this.location);
					}
					input.a(sub_builder, extensionRegistry);
					
					Location location      = sub_builder.build();
					if (location == null)
					{
						throw new NullPointerException();
					}
					this.location          = location;
					this.flags            |= 0x00000001;
					break;
				}
				case 16:
				{
					int value              = input.h();
					// Unknown codes give null and are ignored, leaving bit 0x2 and the old
					// category unchanged.
					Category category      = Category.fromCode(value);
					if (category != null)
					{
						this.flags        |= 0x00000002;
						this.category      = category;
					}
					break;
				}
				case 24:
				{
					int value              = input.h();
					// Same rule as for category: a number outside 0 to 2 leaves paymentStatus and
					// bit 0x4 as they were.
					PaymentStatus paymentStatus = PaymentStatus.forNumber(value);
					
					if (paymentStatus != null)
					{
						this.flags        |= 0x00000004;
						this.paymentStatus = paymentStatus;
					}
					break;
				}
				case 34:
				{
					// Each field 4 yields a new Notice appended to the list. buildPartial keeps a
					// Notice that has no message, and Subscription.isInitialized reports it later.
					NoticeBuilder sub_builder = Notice.newBuilder();
					input.a(sub_builder, extensionRegistry);
					
					Notice notice          = sub_builder.buildPartial();
					if (notice == null)
					{
						throw new NullPointerException();
					}
					this.ensureNoticesIsMutable();
					this.notices.add(notice);
					break;
				}
				default:
				{
					// Returns early with whatever was read when input.b returns false.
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
	 * Repeated field 4.
	 */
	private List<Notice>               notices               = Collections.emptyList();
	
	/**
	 * Copies the list into a new ArrayList the first time an add needs it after sharing or
	 * freezing, then marks ownership with 0x8. Later calls do nothing until 0x8 is cleared again.
	 */
	private void ensureNoticesIsMutable()
	{
		if ((this.flags & 0x00000008) != 8)
		{
			this.notices               = new ArrayList<Notice>(this.notices);
			this.flags                |= 0x00000008;
		}
	}
}
