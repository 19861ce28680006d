/*
 * Holds a subscription message with these fields: an enum category (field 1), an enum state (field
 * 2), a repeated list of items (field 3), a nested Forecast2 (field 5), three booleans (fields 6
 * to 8) and a nested PackageInfo (field 9). Bits 1 to 64 of bitField mark the non-list fields in
 * that order. g() sums each present field's size into a cache, and a(stream) calls it before
 * writing fields in ascending field number. isInitialized checks only that a set forecast is
 * itself initialized.
 */
package com.garmin.mapdata;

import com.garmin.mapdata.services.Category;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class ProductSubscription extends com.b.a.h {
	@Override
	public final void a(com.b.a.e stream) throws IOException {
		g();
		if ((this.bitField & 1) == 1) {
			// Enums are written as their numeric codes: category through getCode() and state
			// through getNumber().
			stream.c(1, this.category.getCode());
		}

		if ((this.bitField & 2) == 2) {
			stream.c(2, this.subscriptionState.getNumber());
		}

		// Every item is written under field 3, in list order, whether or not any bit is set.
		for (int i = 0; i < this.items.size(); i++) {
			com.b.a.o arg;
			arg = (com.b.a.o) this.items.get(i);
			stream.a(3, arg);
		}

		if ((this.bitField & 4) == 4) {
			stream.a(5, this.forecast);
		}

		if ((this.bitField & 8) == 8) {
			stream.a(6, this.isEnabledA);
		}

		if ((this.bitField & 16) == 16) {
			stream.a(7, this.isEnabledB);
		}

		if ((this.bitField & 32) == 32) {
			stream.a(8, this.isEnabledC);
		}

		if ((this.bitField & 64) == 64) {
			stream.a(9, this.packageInfo);
		}
	}

	@Override
	public final int g() {
		// -1 means the size has not been computed; once it has, the cached total is returned on
		// later calls.
		int sum = this.memoizedSerializedSize;

		if (sum == -1) {
			sum = 0;

			if ((this.bitField & 1) == 1) {
				sum += com.b.a.e.g(1, this.category.getCode());
			}

			if ((this.bitField & 2) == 2) {
				sum += com.b.a.e.g(2, this.subscriptionState.getNumber());
			}

			for (int i = 0; i < this.items.size(); i++) {
				com.b.a.o element;
				element = (com.b.a.o) this.items.get(i);
				sum += com.b.a.e.b(3, element);
			}

			if ((this.bitField & 4) == 4) {
				sum += com.b.a.e.b(5, this.forecast);
			}

			// Boolean fields have a fixed size that depends only on the field number.
			if ((this.bitField & 8) == 8) {
				sum += com.b.a.e.b(6);
			}

			if ((this.bitField & 16) == 16) {
				sum += com.b.a.e.b(7);
			}

			if ((this.bitField & 32) == 32) {
				sum += com.b.a.e.b(8);
			}

			if ((this.bitField & 64) == 64) {
				sum += com.b.a.e.b(9, this.packageInfo);
			}

			this.memoizedSerializedSize = sum;
		}
		return sum;
	}

	public final boolean hasCategory() {
		return (this.bitField & 1) == 1;
	}

	public final Category getCategory() {
		return this.category;
	}

	public final boolean hasSubscriptionState() {
		return (this.bitField & 2) == 2;
	}

	public final SubscriptionState getSubscriptionState() {
		return this.subscriptionState;
	}

	public final boolean hasForecast() {
		return (this.bitField & 4) == 4;
	}

	public final Forecast2 getForecast() {
		return this.forecast;
	}

	public final boolean hasEnabledA() {
		return (this.bitField & 8) == 8;
	}

	public final boolean getEnabledA() {
		return this.isEnabledA;
	}

	public final boolean hasEnabledB() {
		return (this.bitField & 16) == 16;
	}

	public final boolean getEnabledB() {
		return this.isEnabledB;
	}

	public final boolean hasEnabledC() {
		return (this.bitField & 32) == 32;
	}

	public final boolean getEnabledC() {
		return this.isEnabledC;
	}

	public final boolean hasPackageInfo() {
		return (this.bitField & 64) == 64;
	}

	public final PackageInfo getPackageInfo() {
		return this.packageInfo;
	}
	private byte memoizedIsInitialized = -1;
	private int memoizedSerializedSize = -1;
	/**
	 * Bit layout: 1 category, 2 subscriptionState, 4 forecast, 8, 16 and 32 the three flags, 64
	 * packageInfo.
	 */
	int bitField;
	Category category;
	SubscriptionState subscriptionState;
	List items;
	Forecast2 forecast;
	boolean isEnabledA;
	boolean isEnabledB;
	boolean isEnabledC;
	PackageInfo packageInfo;
	private static final ProductSubscription DEFAULT_INSTANCE;

	ProductSubscription(char unused) {
		this();
	}

	private ProductSubscription() {
		super((byte) 0);
	}

	private ProductSubscription( byte noInit) {
	}

	public final boolean isInitialized() {
		boolean result = true;

		byte isInitialized = this.memoizedIsInitialized;
		if (isInitialized != -1) {
			result = (isInitialized == 1);
		} else if (hasForecast() && !this.forecast.isInitialized()) {
			this.memoizedIsInitialized = 0;
			result = false;
		} else {
			this.memoizedIsInitialized = 1;
		}

		return result;
	}

	public static ProductSubscription getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	public static ProductSubscriptionBuilder newBuilder() {
		return ProductSubscriptionBuilder.create();
	}
static {
		// Defaults are WEATHER_CONDITIONS, FREE, an empty list and the nested default instances.
		// bitField stays 0, so every has method returns false.
		DEFAULT_INSTANCE = new ProductSubscription((byte) 0);
		DEFAULT_INSTANCE.category = Category.WEATHER_CONDITIONS;
		DEFAULT_INSTANCE.subscriptionState = SubscriptionState.FREE;
		DEFAULT_INSTANCE.items = Collections.emptyList();
		DEFAULT_INSTANCE.forecast = Forecast2.getDefaultInstance();
		DEFAULT_INSTANCE.isEnabledA = false;
		DEFAULT_INSTANCE.isEnabledB = false;
		DEFAULT_INSTANCE.isEnabledC = false;
		DEFAULT_INSTANCE.packageInfo = PackageInfo.getDefaultInstance();
	}

}
