/*
 * Holds an optional text, category type and enabled flag, with presence bits 1, 2 and 4, plus two
 * lists that have no presence bits: items of BannerType and extras of messages. ForecastBuilder
 * fills the package-private fields in buildPartial, and newBuilder(other) feeds an existing
 * Forecast into ForecastBuilder.mergeFrom. g() caches a total built from each set field and every
 * list element, and a(e) calls g() before handing the same values to e.
 */
package com.garmin.mapdata;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class Forecast extends com.b.a.h {

	private static final Forecast DEFAULT_INSTANCE;
	/**
	 * Presence mask: 1 text, 2 type, 4 enabled; the lists are written whenever they are non-empty.
	 */
	int bits;
	/**
	 * Holds either a String or a com.b.a.c, switched in place by getText and getTextBytes.
	 */
	Object text;
	com.garmin.mapdata.services.Category type;
	boolean enabled;
	List items;
	List extras;
	private byte memoizedIsInitialized;
	private int memoizedSize;

	static {
		DEFAULT_INSTANCE = new Forecast((byte) 0);
		DEFAULT_INSTANCE.text = "";
		DEFAULT_INSTANCE.type = com.garmin.mapdata.services.Category.WEATHER_CONDITIONS;
		// Defaults to true, so getEnabled returns true when hasEnabled is false.
		DEFAULT_INSTANCE.enabled = true;
		// ForecastBuilder.buildPartial shares its list with the result, wrapping it as
		// unmodifiable first only when the builder owns a mutable copy.
		DEFAULT_INSTANCE.items = Collections.emptyList();
		DEFAULT_INSTANCE.extras = Collections.emptyList();
	}

	Forecast(char c) {
		this();
	}

	private Forecast() {
		super((byte) 0);
		memoizedIsInitialized = -1;
		memoizedSize = -1;
	}

	private Forecast(byte b) {
		memoizedIsInitialized = -1;
		memoizedSize = -1;
	}

	static public Forecast getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	public final boolean hasText() {
		return (bits & 1) == 1;
	}

	public final String getText() {
		Object result;
		Object value = text;
		if (value instanceof String) {
			result = value;
		} else {
			com.b.a.c bytes = (com.b.a.c) value;
			value = bytes.c();
			result = value;
			if (com.b.a.j.a(bytes)) {
				text = result;
			}
		}
		return ((String) result);
	}

	private com.b.a.c getTextBytes() {
		Object value = text;
		if ((value instanceof String)) {
			com.b.a.c bytes = com.b.a.c.a((String) value);
			this.text = bytes;
			return bytes;
		}
		return ((com.b.a.c) value);
	}

	public final boolean hasType() {
		return ((this.bits & 0x2) == 2);
	}

	public final com.garmin.mapdata.services.Category getType() {
		return type;
	}

	public final boolean hasEnabled() {
		return ((this.bits & 0x4) == 4);
	}

	public final boolean getEnabled() {
		return enabled;
	}

	@Override
	public final void a(com.b.a.e e) throws IOException {
		g();

		if ((bits & 1) == 1) {
			e.a(1, getTextBytes());
		}
		if ((bits & 2) == 2) {
			e.c(2, type.getCode());
		}
		if ((bits & 4) == 4) {
			e.a(3, enabled);
		}

		int i = 0;
		int j = items.size();
		while (i < j) {
			// Each element must be a BannerType; each one leads to its own e.c call with 4 and its
			// code.
			BannerType c = (BannerType) items.get(i);
			e.c(4, c.getCode());
			i++;
		}
		i = 0;
		j = extras.size();
		while (i < j) {
			com.b.a.o message = (com.b.a.o) extras.get(i);
			e.a(5, message);
			i++;
		}
	}

	@Override
	public final int g() {
		int size = memoizedSize;

		if (size != -1) {
			return size;
		}

		int temp = 0;
		size = 0;

		if ((bits & 1) == 1) {
			size = com.b.a.e.b(1, getTextBytes()) + size;
		}

		if ((bits & 2) == 2) {
			temp = type.getCode();
			size = com.b.a.e.g(2, temp) + size;
		}

		if ((bits & 4) == 4) {
			boolean temp2 = this.enabled;
			// Only com.b.a.e.b(3) is added, so the contribution does not depend on whether enabled
			// is true or false.
			size = com.b.a.e.b(3) + size;
		}

		{
			temp = 0;
			int i = 0;
			int length = items.size();
			while (i < length) {
				BannerType k = (BannerType) items.get(i);
				temp = temp + com.b.a.e.c(k.getCode());
				i++;
			}
			// Each item adds com.b.a.e.c of its code plus 1; for 3 items that is the three c()
			// results plus 3.
			size = size + temp + items.size() * 1;
		}

		{
			int i = 0;
			int length = extras.size();
			while (i < length) {
				com.b.a.o l = (com.b.a.o) extras.get(i);
				size = com.b.a.e.b(5, l) + size;
				i++;
			}
		}
		memoizedSize = size;
		return size;
	}

	// Builder
	public static ForecastBuilder newBuilder() {
		return ForecastBuilder.access$600();
	}

	public static ForecastBuilder newBuilder(Forecast other) {
		// ForecastBuilder.mergeFrom copies each set scalar field and adopts other's lists when the
		// builder's are empty.
		return ForecastBuilder.access$600().mergeFrom(other);
	}
}
