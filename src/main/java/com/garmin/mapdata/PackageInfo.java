/*
 * Holds a message with a string name (field 1) and an int version (field 2), and bits 1 and 2 of
 * bitField tell which are set. g() sums and caches the size of each set field, and a(stream) calls
 * g() before writing those fields in the same order. The name is stored either as a String or in
 * byte form, and getName and getNameBytes convert it on demand and keep the result.
 */
package com.garmin.mapdata;

import java.io.IOException;

public final class PackageInfo extends com.b.a.h {
    private static final PackageInfo DEFAULT_INSTANCE;
    int bitField;
    @SuppressWarnings("UnusedDeclaration")
    Object name;
    int version;

	PackageInfo(char unused) {
		this();
	}

	private PackageInfo() {
		super((byte) 0);
	}

	private PackageInfo(byte noInit) {
	}

	@Override
	public final void a(com.b.a.e stream) throws IOException {
		// Computing the size first also leaves name in byte form for the write below.
		g();
		if ((this.bitField & 1) == 1) {
			stream.a(1, getNameBytes());
		}

		if ((this.bitField & 2) == 2) {
			stream.b(2, this.version);
		}
	}

	@Override
	public final int g() {
		// -1 marks the size as not computed; once computed, the total is cached and returned
		// unchanged.
		int sum = this.memoizedSerializedSize;

		if (sum == -1) {
			sum = 0;

			if ((this.bitField & 1) == 1) {
				sum += com.b.a.e.b(1, getNameBytes());
			}

			if ((this.bitField & 2) == 2) {
				sum += com.b.a.e.f(2, this.version);
			}

			this.memoizedSerializedSize = sum;
		}

		return sum;
	}

	public static PackageInfoBuilder newBuilder() {
		return PackageInfoBuilder.create();
	}

	public static PackageInfoBuilder newBuilder(PackageInfo prototype) {
		return PackageInfoBuilder.create().mergeFrom(prototype);
	}
	private byte memoizedIsInitialized = -1;
	private int memoizedSerializedSize = -1;

	public static PackageInfo getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	public final boolean hasName() {
		return (this.bitField & 1) == 1;
	}

	public final String getName() {
		String result;
		Object ref = this.name;
		if (ref instanceof String) {
			result = (String) ref;
		} else {
			com.b.a.c bs = (com.b.a.c) ref;
			result = bs.c();
			// The decoded String is kept only when com.b.a.j.a accepts the bytes; otherwise each
			// call decodes again.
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
			// The byte form replaces the String, so later size and write passes reuse it.
			result = com.b.a.c.a((String) ref);
			this.name = result;
		} else {
			result = (com.b.a.c) ref;
		}
		return result;
	}

	public final boolean hasVersion() {
		return (this.bitField & 2) == 2;
	}

	public final int getVersion() {
		return this.version;
	}
static {
		// bitField stays 0 on the default instance, so hasName and hasVersion return false.
		DEFAULT_INSTANCE = new PackageInfo((byte) 0);
		DEFAULT_INSTANCE.name = "";
		DEFAULT_INSTANCE.version = 0;
	}
}
