/*
 * Holds a message with a string name (field 1), an int count (field 2) and a repeated int list
 * (field 3), shared through a default instance and filled in by ConfigRequestBuilder. Bits 1 and 2
 * of bitField record whether name and count were set. g() sums the size of each present field and
 * caches it, and a(stream) calls g() before writing the same fields in the same order. The name is
 * held either as a String or in byte form, and getName and getNameBytes switch between the two on
 * demand.
 */
package com.garmin.mapdata;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class ConfigRequest extends com.b.a.h {
	@Override
	public final void a(com.b.a.e stream) throws IOException {
		// The size pass runs first, so the cache is filled and name is already in byte form when
		// it is written.
		g();
		if ((this.bitField & 1) == 1) {
			stream.a(1, getNameBytes());
		}

		if ((this.bitField & 2) == 2) {
			stream.b(2, this.count);
		}

		// Each value goes out separately under field 3, in list order; an empty list writes
		// nothing.
		for (int i = 0; i < this.values.size(); i++) {
			int arg;
			arg = ((Integer) this.values.get(i)).intValue();
			stream.b(3, arg);
		}
	}

	@Override
	public final int g() {
		// -1 means not yet computed. After the first call the cached total is reused, so the
		// fields must not change after that.
		int sum = this.memoizedSerializedSize;

		if (sum == -1) {
			sum = 0;

			if ((this.bitField & 1) == 1) {
				sum += com.b.a.e.b(1, getNameBytes());
			}

			if ((this.bitField & 2) == 2) {
				sum += com.b.a.e.f(2, this.count);
			}

			int dataSize;
			dataSize = 0;

			for (int i = 0; i < this.values.size(); i++) {
				int element;
				element = ((Integer) this.values.get(i)).intValue();
				dataSize += com.b.a.e.f(element);
			}

			// One tag byte per value.
			sum = sum + dataSize + this.values.size() * 1;
			this.memoizedSerializedSize = sum;
		}

		return sum;
	}

	public static ConfigRequestBuilder newBuilder() {
		return ConfigRequestBuilder.create();
	}

	public static ConfigRequestBuilder newBuilder(ConfigRequest prototype) {
		return ConfigRequestBuilder.create().mergeFrom(prototype);
	}

	private byte memoizedIsInitialized = -1;
	private int memoizedSerializedSize = -1;

	public static ConfigRequest getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	public final boolean hasName() {
		return (this.bitField & 1) == 1;
	}

	public final String getName() {
		String result;
		// The decoded string replaces the stored bytes only when com.b.a.j.a accepts them;
		// otherwise the bytes are kept and decoded again on each call.
		Object ref = this.name;
		if (ref instanceof String) {
			result = (String) ref;
		} else {
			com.b.a.c bs = (com.b.a.c) ref;
			result = bs.c();
			if (com.b.a.j.a(bs)) {
				this.name = result;
			}
		}
		return result;
	}

	private com.b.a.c getNameBytes() {
		Object ref = this.name;
		com.b.a.c result;
		if (ref instanceof String) {
			result = com.b.a.c.a((String) ref);
			this.name = result;
		} else {
			result = (com.b.a.c) ref;
		}
		return result;
	}

	public final boolean hasCount() {
		return (this.bitField & 2) == 2;
	}

	public final int getCount() {
		return this.count;
	}
	int bitField;
	@SuppressWarnings("UnusedDeclaration")
    Object name;
	int count;
	List values;
	private static final ConfigRequest DEFAULT_INSTANCE;

	ConfigRequest(char unused) {
		this();
	}

	private ConfigRequest() {
		super((byte) 0);
	}

	private ConfigRequest( byte noInit) {
	}

	public final boolean isInitialized() {
		boolean result = true;

		// -1 means not yet checked, 0 false, 1 true; both name and count must be set for true.
		byte isInitialized = this.memoizedIsInitialized;
		if (isInitialized != -1) {
			result = (isInitialized == 1);
		} else if (!hasName()) {
			this.memoizedIsInitialized = 0;
			result = false;
		} else if (!hasCount()) {
			this.memoizedIsInitialized = 0;
			result = false;
		} else {
			this.memoizedIsInitialized = 1;
		}

		return result;
	}

	static {
		// The default instance is built with the byte constructor and keeps bitField 0, so hasName
		// and hasCount are false even though name is "" and count is 0.
		DEFAULT_INSTANCE = new ConfigRequest((byte) 0);
		DEFAULT_INSTANCE.name = "";
		DEFAULT_INSTANCE.count = 0;
		DEFAULT_INSTANCE.values = Collections.emptyList();
	}
}
