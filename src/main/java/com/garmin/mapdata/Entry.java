/*
 * Holds one record of an optional label, weight, display type, priority and attachment, with one
 * presence bit per field in bits. EntryBuilder.buildPartial copies all five builder values into
 * the package-private fields whether or not their bits are set, so each getter returns the builder
 * default when the matching has-method is false. g() adds up a contribution for each field whose
 * bit is set and caches the total in memoizedSize. a(e) calls g() first and then passes each field
 * whose bit is set to e.
 */
package com.garmin.mapdata;

import java.io.IOException;

public final class Entry extends com.b.a.h {

	/**
	 * Shared instance with bits 0; EntryBuilder.cloneBuilder compares a built Entry against it by
	 * identity to skip copying.
	 */
	private static final Entry DEFAULT_INSTANCE;
	/**
	 * Presence mask: 1 label, 2 weight, 4 display type, 8 priority, 16 attachment.
	 */
	int bits;
	/**
	 * Holds either a String or a com.b.a.c; getLabel and getLabelBytes each replace it in place
	 * with the form they return.
	 */
	Object label;
	int weight;
	BannerType displayType;
	ButtonState priority;
	DisplayOptions attachment;
	/**
	 * -1 means not yet checked, 1 initialized, 0 not; nothing resets it once it is set.
	 */
	private byte memoizedIsInitialized;
	/**
	 * -1 means not yet computed; nothing resets it, so the first g() call fixes the value for this
	 * instance.
	 */
	private int memoizedSize;

	static {
		DEFAULT_INSTANCE = new Entry((byte) 0);
		DEFAULT_INSTANCE.label = "";
		DEFAULT_INSTANCE.weight = 0;
		DEFAULT_INSTANCE.displayType = BannerType.BANNER;
		DEFAULT_INSTANCE.priority = ButtonState.NORMAL;
		DEFAULT_INSTANCE.attachment = DisplayOptions.getDefaultInstance();
	}

	/**
	 * Used by EntryBuilder.buildPartial; forwards to the private no-argument constructor.
	 */
	Entry(char c) {
		this();
	}

	private Entry() {
		super((byte) 0);
		memoizedIsInitialized = -1;
		memoizedSize = -1;
	}

	private Entry(byte b) {
		memoizedIsInitialized = -1;
		memoizedSize = -1;
	}

	static public Entry getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	public final boolean hasLabel() {
		return (bits & 1) == 1;
	}

	/**
	 * A com.b.a.c value is converted with c() on every call until com.b.a.j.a(bytes) returns true,
	 * after which the String is kept.
	 */
	public final String getLabel() {
		Object result;
		Object value = label;
		if (value instanceof String) {
			result = value;
		} else {
			com.b.a.c bytes = (com.b.a.c) value;
			value = bytes.c();
			result = value;
			if (com.b.a.j.a(bytes)) {
				label = result;
			}
		}
		return ((String) result);
	}

	/**
	 * Stores the converted value so repeated g() and a(e) calls reuse it instead of converting the
	 * String again.
	 */
	private com.b.a.c getLabelBytes() {
		Object value = label;
		if ((value instanceof String)) {
			com.b.a.c bytes = com.b.a.c.a((String) value);
			this.label = bytes;
			return bytes;
		}
		return ((com.b.a.c) value);
	}

	public final boolean hasWeight() {
		return ((bits & 0x2) == 2);
	}

	public final int getWeight() {
		return weight;
	}

	public final boolean hasDisplayType() {
		return ((bits & 4) == 4);
	}

	public final BannerType getDisplayType() {
		return displayType;
	}

	public final boolean hasPriority() {
		return ((bits & 8) == 8);
	}

	public final ButtonState getPriority() {
		return priority;
	}

	public final boolean hasAttachment() {
		return ((bits & 16) == 16);
	}

	public final DisplayOptions getAttachment() {
		return attachment;
	}

	// an entry counts as initialized only when its display type is set
	public final boolean isInitialized() {
		byte initialized = memoizedIsInitialized;
		// After the first call stores 0 or 1, later calls return it without rechecking
		// hasDisplayType.
		if (initialized != -1) {
			return (initialized == 1);
		}

		boolean terminate;
		if (hasDisplayType()) {
			memoizedIsInitialized = 1;
			return true;
		} else {
			terminate = false;
			memoizedIsInitialized = 0;
		}
		return terminate;
	}

	@Override
	public final void a(com.b.a.e e) throws IOException {
		// Running g() first fills memoizedSize and leaves label in its com.b.a.c form before any
		// call on e.
		g();

		if ((bits & 1) == 1) {
			e.a(1, getLabelBytes());
		}
		if ((bits & 2) == 2) {
			e.b(2, weight);
		}
		if ((bits & 4) == 4) {
			// The display type is passed as getCode() while priority below uses getNumber().
			e.c(3, displayType.getCode());
		}
		if ((bits & 8) == 8) {
			e.c(4, priority.getNumber());
		}
		if ((bits & 16) == 16) {
			e.a(5, attachment);
		}
	}

	@Override
	public final int g() {
		int size = memoizedSize;

		if (size != -1) {
			return size;
		}

		int temp2 = 0;
		size = 0;

		if ((bits & 1) == 1) {
			size = com.b.a.e.b(1, getLabelBytes()) + size;
		}

		if ((bits & 2) == 2) {
			temp2 = weight;
			// Weight goes through com.b.a.e.f, while both enum fields use com.b.a.e.g with their
			// numeric codes.
			size = com.b.a.e.f(2, temp2) + size;
		}

		if ((bits & 4) == 4) {
			temp2 = displayType.getCode();
			size = com.b.a.e.g(3, temp2) + size;
		}

		if ((bits & 8) == 8) {
			temp2 = priority.getNumber();
			size = com.b.a.e.g(4, temp2) + size;
		}

		if ((bits & 16) == 16) {
			size = com.b.a.e.b(5, attachment) + size;
		}

		memoizedSize = size;
		return size;
	}

	public static EntryBuilder newBuilder() {
		// Each call returns a new EntryBuilder with bits 0 and the default values.
		return EntryBuilder.access$600();
	}
}
