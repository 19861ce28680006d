/*
 * Collects ProductSubscription fields from a stream or from a built message and produces messages
 * through buildPartial. Its bitField uses a different layout from the message's: bit 4 marks items
 * as this builder's own ArrayList, so forecast, the three flags and packageInfo sit at 8, 16, 32,
 * 64 and 128, one step above the message's bits. buildPartial shifts these bits down and
 * cloneBuilder shifts them back up. Both cloneBuilder and a stream read merge nested forecast and
 * packageInfo values with any value already set.
 */
package com.garmin.mapdata;

import com.garmin.mapdata.services.Category;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProductSubscriptionBuilder extends com.b.a.i {
    private int bitField;
    private Category category;
    private SubscriptionState subscriptionState;
    private List items;
    private Forecast2 forecast;
    private boolean enabledA;
    private boolean enabledB;
    private boolean enabledC;
    private PackageInfo packageInfo;

	static ProductSubscriptionBuilder create() {
		return new ProductSubscriptionBuilder();
	}

	@Override
	public final com.b.a.b a(com.b.a.d stream, com.b.a.g extensionRegistryLite) {
		return mergeFromStream(stream, extensionRegistryLite);
	}

	@Override
	public final com.b.a.i b() {
		return cloneBuilder();
	}

	@Override
	public final com.b.a.p b(com.b.a.d stream, com.b.a.g extensionRegistryLite) {
		return mergeFromStream(stream, extensionRegistryLite);
	}

	@Override
	public final com.b.a.b c() {
		return cloneBuilder();
	}

	@Override
	public final Object clone() {
		return cloneBuilder();
	}

	/**
	 * Starts from the same values as the message's default instance, with no bits set.
	 */
	ProductSubscriptionBuilder() {
		this.category = Category.WEATHER_CONDITIONS;
		this.subscriptionState = SubscriptionState.FREE;
		this.items = Collections.emptyList();
		this.forecast = Forecast2.getDefaultInstance();
		this.packageInfo = PackageInfo.getDefaultInstance();
	}

	private ProductSubscriptionBuilder cloneBuilder() {
		ProductSubscriptionBuilder builder = new ProductSubscriptionBuilder();
		ProductSubscription partial = buildPartial();
		if (partial == ProductSubscription.getDefaultInstance())
			return builder;
		if (partial.hasCategory()) {
			Category value = partial.getCategory();
			if (value == null) {
				throw new NullPointerException();
			}
			builder.bitField |= 1;
			builder.category = value;
		}

		if (partial.hasSubscriptionState()) {
			SubscriptionState value1 = partial.getSubscriptionState();
			if (value1 == null) {
				throw new NullPointerException();
			}
			builder.bitField |= 2;
			builder.subscriptionState = value1;
		}

		// The fresh builder's list is empty, so it takes the partial's list as is, with bit 4
		// cleared so that the first add copies it.
		if (!partial.items.isEmpty()) {
			if (builder.items.isEmpty()) {
				builder.items = partial.items;
				builder.bitField &= -5;
			} else {
				builder.ensureItemsIsMutable();
				builder.items.addAll(partial.items);
			}
		}

		if (partial.hasForecast()) {
			Forecast2 arg;
			arg = partial.getForecast();
			// Bit 8 is still clear in a fresh builder at this point, so the forecast is simply
			// taken over; merging happens only when a non-default forecast is already set.
			if ((builder.bitField & 8) == 8 && builder.forecast != Forecast2.getDefaultInstance()) {
				builder.forecast = Forecast2.newBuilder(builder.forecast).mergeFrom(arg).build();
			} else {
				builder.forecast = arg;
			}

			builder.bitField |= 8;
		}

		// Message bits 8, 16 and 32 move up to builder bits 16, 32 and 64; for example, a message
		// bitField of 8 (flag A) sets builder bit 16.
		if (partial.hasEnabledA()) {
			boolean flag = partial.getEnabledA();
			builder.bitField |= 16;
			builder.enabledA = flag;
		}

		if (partial.hasEnabledB()) {
			boolean flag1 = partial.getEnabledB();
			builder.bitField |= 32;
			builder.enabledB = flag1;
		}

		if (partial.hasEnabledC()) {
			boolean flag2 = partial.getEnabledC();
			builder.bitField |= 64;
			builder.enabledC = flag2;
		}

		if (partial.hasPackageInfo()) {
			PackageInfo arg1;
			arg1 = partial.getPackageInfo();
			// Same merge rule as the forecast, but at builder bit 128 (message bit 64) and
			// finished with buildPartial.
			if ((builder.bitField & 128) == 128 && builder.packageInfo != PackageInfo.getDefaultInstance()) {
				builder.packageInfo = PackageInfo.newBuilder(builder.packageInfo).mergeFrom(arg1).buildPartial();
			} else {
				builder.packageInfo = arg1;
			}

			builder.bitField |= 128;
		}
		return builder;
	}

	public final ProductSubscription buildPartial() {
		// Each builder bit above 4 maps to the message bit of half its value: 8→4, 16→8, 32→16,
		// 64→32, 128→64. For example, builder bitField 8|128 = 136 gives message bits 4|64 = 68.
		ProductSubscription partial = new ProductSubscription('\0');
		int bits = 0;
		int from_bitField = this.bitField;
		if ((from_bitField & 1) == 1) {
			bits |= 1;
		}

		partial.category = this.category;
		if ((from_bitField & 2) == 2) {
			bits |= 2;
		}

		partial.subscriptionState = this.subscriptionState;
		// Freezing the list and clearing bit 4 lets the message and the builder share it, while
		// the next add copies it.
		if ((this.bitField & 4) == 4) {
			this.items = Collections.unmodifiableList(this.items);
			this.bitField &= -5;
		}

		partial.items = this.items;
		if ((from_bitField & 8) == 8) {
			bits |= 4;
		}

		partial.forecast = this.forecast;
		if ((from_bitField & 16) == 16) {
			bits |= 8;
		}

		partial.isEnabledA = this.enabledA;
		if ((from_bitField & 32) == 32) {
			bits |= 16;
		}

		partial.isEnabledB = this.enabledB;
		if ((from_bitField & 64) == 64) {
			bits |= 32;
		}

		partial.isEnabledC = this.enabledC;
		if ((from_bitField & 128) == 128) {
			bits |= 64;
		}

		partial.packageInfo = this.packageInfo;
		partial.bitField = bits;
		return partial;
	}

	private ProductSubscriptionBuilder mergeFromStream(com.b.a.d stream, com.b.a.g extensionRegistryLite) {
		PackageInfoBuilder subBuilder = null;
		while (true) {
			// Tag 0 returns and unknown tags go to stream.b. For the enum cases 8 and 16, a number
			// with no matching constant leaves the old value and bit alone; for example, a state
			// number of 4 makes forNumber return null and nothing changes.
			int tag = stream.a();
			int value;
			Reference element;
			ForecastBuilder2 subBuilder1;
			switch (tag) {
			case 0: {
				return this;
			}
			default: {
				if (!stream.b(tag)) {
					return this;
				}

				break;
			}
			case 8: {
				value = stream.h();
				Category value1 = Category.fromCode(value);
				if (value1 != null) {
					this.bitField |= 1;
					this.category = value1;
				}

				break;
			}

			case 16: {
				value = stream.h();
				SubscriptionState value2 = SubscriptionState.forNumber(value);
				if (value2 != null) {
					this.bitField |= 2;
					this.subscriptionState = value2;
				}

				break;
			}

			case 26: {
				// Each field 3 entry is read into a fresh Reference builder; the result is
				// appended after the list is made mutable.
				ReferenceBuilder subBuilder2 = Reference.newBuilder();
				stream.a(subBuilder2, extensionRegistryLite);
				element = subBuilder2.build();
				if (element == null) {
					throw new NullPointerException();
				}

				ensureItemsIsMutable();
				this.items.add(element);
				break;
			}

			// An already set message is merged with the incoming one.
			case 42: {
				subBuilder1 = Forecast2.newBuilder();
				if ((this.bitField & 8) == 8) {
					subBuilder1.mergeFrom(this.forecast);
				}

				stream.a(subBuilder1, extensionRegistryLite);
				Forecast2 arg1 = subBuilder1.build();
				if (arg1 == null) {
					throw new NullPointerException();
				}

				this.forecast = arg1;
				this.bitField |= 8;
				break;
			}

			case 48: {
				this.bitField |= 16;
				this.enabledA = stream.e();
				break;
			}

			case 56: {
				this.bitField |= 32;
				this.enabledB = stream.e();
				break;
			}

			case 64: {
				this.bitField |= 64;
				this.enabledC = stream.e();
				break;
			}

			case 74: {
				// Works like field 5 but is finished with buildPartial; subBuilder is declared
				// outside the loop and replaced on each occurrence.
				subBuilder = PackageInfo.newBuilder();
				if ((this.bitField & 128) == 128) {
					subBuilder.mergeFrom(this.packageInfo);
				}

				stream.a(subBuilder, extensionRegistryLite);
				PackageInfo arg = subBuilder.buildPartial();
				if (arg == null) {
					throw new NullPointerException();
				}

				this.packageInfo = arg;
				this.bitField |= 128;
			}
			}
		}
	}

	// Bit 4 marks the list as this builder's own mutable copy.
	private void ensureItemsIsMutable() {
		if ((this.bitField & 4) != 4) {
			// The list is copied once per period of ownership, so repeated adds reuse the same
			// ArrayList until buildPartial freezes it.
			this.items = new ArrayList(this.items);
			this.bitField |= 4;
		}
	}
}
