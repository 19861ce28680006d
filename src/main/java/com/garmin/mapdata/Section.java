/*
 * Holds an optional name, category type, summary and footer, plus a list of Entry records that has
 * no presence bit. SectionBuilder tracks the footer with its own bit 16 and maps it to bit 8 here,
 * because the builder uses bit 8 to mark that its entries list is mutable. isInitialized passes
 * only if every Entry passes. a(e) and g() visit the fields in the same order: name, type,
 * summary, each entry, then footer.
 */
package com.garmin.mapdata;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class Section extends com.b.a.h {

	private static final Section DEFAULT_INSTANCE;
	/**
	 * Presence mask: 1 name, 2 type, 4 summary, 8 footer.
	 */
	int bits;
	/**
	 * Name, summary and footer each hold either a String or a com.b.a.c, switched in place by
	 * their getter and bytes method.
	 */
	Object name;
	com.garmin.mapdata.services.Category type;
	Object summary;
	/**
	 * Filled by SectionBuilder with Entry values from buildPartial, which does not check
	 * isInitialized, so an entry without a display type can be present here.
	 */
	List entries;
	Object footer;
	private byte memoizedIsInitialized;
	private int memoizedSize;

	static {
		DEFAULT_INSTANCE = new Section((byte) 0);
		DEFAULT_INSTANCE.name = "";
		DEFAULT_INSTANCE.type = com.garmin.mapdata.services.Category.WEATHER_CONDITIONS;
		DEFAULT_INSTANCE.summary = "";
		DEFAULT_INSTANCE.entries = Collections.emptyList();
		DEFAULT_INSTANCE.footer = "";
	}

	Section(char c) {
		this();
	}

	private Section() {
		super((byte) 0);
		memoizedIsInitialized = -1;
		memoizedSize = -1;
	}

	private Section(byte b) {
		memoizedIsInitialized = -1;
		memoizedSize = -1;
	}

	static public Section getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	public final boolean hasName() {
		return (bits & 1) == 1;
	}

	/**
	 * A com.b.a.c value is converted on every call until com.b.a.j.a returns true; getSummary and
	 * getFooter follow the same pattern.
	 */
	public final String getName() {
		Object result;
		Object value = name;
		if (value instanceof String) {
			result = value;
		} else {
			com.b.a.c bytes = (com.b.a.c) value;
			value = bytes.c();
			result = value;
			if (com.b.a.j.a(bytes)) {
				name = result;
			}
		}
		return ((String) result);
	}

	private com.b.a.c getNameBytes() {
		Object value = name;
		if ((value instanceof String)) {
			com.b.a.c bytes = com.b.a.c.a((String) value);
			this.name = bytes;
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

	public final boolean hasSummary() {
		return ((bits & 4) == 4);
	}

	public final String getSummary() {
		Object result;
		Object value = summary;
		if (value instanceof String) {
			result = value;
		} else {
			com.b.a.c c = (com.b.a.c) value;
			value = c.c();
			result = value;
			if (com.b.a.j.a(c)) {
				summary = result;
			}
		}
		return ((String) result);
	}

	private com.b.a.c getSummaryBytes() {
		Object value = summary;
		if ((value instanceof String)) {
			com.b.a.c c2 = com.b.a.c.a((String) value);
			this.summary = c2;
			return c2;
		}
		return ((com.b.a.c) value);
	}

	public final boolean hasFooter() {
		return ((bits & 8) == 8);
	}

	public final String getFooter() {
		Object result;
		Object value = footer;
		if (value instanceof String) {
			result = value;
		} else {
			com.b.a.c c = (com.b.a.c) value;
			value = c.c();
			result = value;
			if (com.b.a.j.a(c)) {
				footer = result;
			}
		}
		return ((String) result);
	}

	private com.b.a.c getFooterBytes() {
		Object value = footer;
		if ((value instanceof String)) {
			com.b.a.c c = com.b.a.c.a((String) value);
			this.footer = c;
			return c;
		}
		return ((com.b.a.c) value);
	}

	/**
	 * An empty entries list gives true; for two entries where only the first has a display type,
	 * the loop stops at the second and stores 0.
	 */
	public final boolean isInitialized() {
		byte initialized = memoizedIsInitialized;
		if (initialized != -1) {
			return (initialized == 1);
		}

		int i = 0;
		int j = entries.size();

		while (i < j) {
			// Each element is cast to Entry, so the list must hold only Entry instances.
			boolean temp = ((Entry) entries.get(i)).isInitialized();
			if (temp == false) {
				this.memoizedIsInitialized = 0;
				return false;

			}
			i++;
		}

		this.memoizedIsInitialized = 1;
		return true;

	}

	@Override
	public final void a(com.b.a.e e) throws IOException {
		// g() runs first, which also converts name, summary and footer to com.b.a.c before they
		// are passed to e.
		g();

		if ((bits & 1) == 1) {
			e.a(1, getNameBytes());
		}
		if ((bits & 2) == 2) {
			e.c(2, type.getCode());
		}
		if ((bits & 4) == 4) {
			e.a(3, getSummaryBytes());
		}

		// Entries are passed after summary and before footer, matching the order g() sums them in.
		int i = 0;
		int j = entries.size();
		while (i < j) {
			com.b.a.o message = (com.b.a.o) entries.get(i);
			e.a(8, message);
			i++;
		}

		// Footer's presence is bit 8 here, not the bit 16 used in SectionBuilder.
		if ((bits & 8) == 8) {
			e.a(9, getFooterBytes());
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
			size = com.b.a.e.b(1, getNameBytes()) + size;
		}

		if ((bits & 2) == 2) {
			temp = type.getCode();
			size = com.b.a.e.g(2, temp) + size;
		}

		if ((bits & 4) == 4) {
			size = com.b.a.e.b(3, getSummaryBytes()) + size;
		}

		// Every entry adds com.b.a.e.b(8, v), with no presence check.
		int i = 0;
		int length = entries.size();
		while (i < length) {
			com.b.a.o v = (com.b.a.o) entries.get(i);
			size = com.b.a.e.b(8, v) + size;
			i++;
		}

		if ((bits & 8) == 8) {
			size = com.b.a.e.b(9, getFooterBytes()) + size;
		}

		memoizedSize = size;
		return size;
	}

	public static SectionBuilder newBuilder() {
		// Each call returns a new SectionBuilder with empty entries and bits 0.
		return SectionBuilder.access$600();
	}
}
