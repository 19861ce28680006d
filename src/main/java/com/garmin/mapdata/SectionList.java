/*
 * Wraps a list of Section records that has no presence bit. isInitialized is true only when every
 * Section's isInitialized is true, and it caches the result. g() sums com.b.a.e.b(1, section) over
 * the list and caches the total. a(e) calls g() and then passes each section to e with 1.
 */
package com.garmin.mapdata;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class SectionList extends com.b.a.h {

	private static final SectionList DEFAULT_INSTANCE;
	/**
	 * The default is an empty list, so the default instance reports initialized and g() returns 0.
	 */
	List sections;
	private byte memoizedIsInitialized;
	private int memoizedSize;

	static {
		DEFAULT_INSTANCE = new SectionList((byte) 0);
		DEFAULT_INSTANCE.sections = Collections.emptyList();
	}

	SectionList(char c) {
		this();
	}

	private SectionList() {
		super((byte) 0);
		memoizedIsInitialized = -1;
		memoizedSize = -1;
	}

	private SectionList(byte b) {
		memoizedIsInitialized = -1;
		memoizedSize = -1;
	}

	static public SectionList getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	public final boolean isInitialized() {
		byte initialized = memoizedIsInitialized;
		if (initialized != -1) {
			return (initialized == 1);
		}

		int i = 0;
		int j = sections.size();

		while (i < j) {
			// Stops at the first Section that fails and stores 0; that Section in turn fails only
			// if one of its entries lacks a display type.
			boolean temp = ((Section) sections.get(i)).isInitialized();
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
		g();

		int i = 0;
		int j = sections.size();
		while (i < j) {
			com.b.a.o t = (com.b.a.o) sections.get(i);
			e.a(1, t);
			i++;
		}
	}

	@Override
	public final int g() {
		int size = memoizedSize;

		if (size != -1) {
			return size;
		}

		size = 0;

		int i = 0;
		int j = sections.size();
		while (i < j) {
			com.b.a.o k = (com.b.a.o) sections.get(i);
			size = com.b.a.e.b(1, k) + size;
			i++;
		}
		// Cached once with no reset, so the list must not change after the first g() call.
		memoizedSize = size;
		return size;
	}

	public static SectionListBuilder newBuilder() {
		return new SectionListBuilder();
	}

	public static SectionListBuilder newBuilder(SectionList list) {
		// Each call creates a new SectionListBuilder and passes list to its mergeFrom.
		return new SectionListBuilder().mergeFrom(list);
	}
}
