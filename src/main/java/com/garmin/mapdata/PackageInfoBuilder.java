/*
 * Builds PackageInfo messages from a stream or from another PackageInfo, tracking set fields in
 * bitField. mergeFromStream and mergeFrom always set a bit together with its value. buildPartial
 * copies values and bits into a new message, and cloneBuilder round-trips through buildPartial and
 * mergeFrom.
 */
package com.garmin.mapdata;

/**
 * Builder for PackageInfo. Its bits 1 and 2 match the message's one for one.
 */
public final class PackageInfoBuilder extends com.b.a.i {
    private int bitField;
    private Object name;
    private int version;

	static PackageInfoBuilder create() {
		return new PackageInfoBuilder();
	}

	@Override
	public final com.b.a.b a(com.b.a.d stream, com.b.a.g extensionRegistryLite) {
		return mergeFromStream(stream);
	}

	@Override
	public final com.b.a.i b() {
		return cloneBuilder();
	}

	@Override
	public final com.b.a.p b(com.b.a.d stream, com.b.a.g extensionRegistryLite) {
		return mergeFromStream(stream);
	}

	@Override
	public final com.b.a.b c() {
		return cloneBuilder();
	}

	@Override
	public final Object clone() {
		return cloneBuilder();
	}

	PackageInfoBuilder() {
		this.name = "";
	}

	private PackageInfoBuilder cloneBuilder() {
		return new PackageInfoBuilder().mergeFrom(buildPartial());
	}

	public final PackageInfo buildPartial() {
		// Both fields are copied regardless of their bits; an unset name carries the builder's
		// empty-string default.
		PackageInfo partial = new PackageInfo('\0');
		int bits = 0;
		int from_bitField = this.bitField;
		if ((from_bitField & 1) == 1) {
			bits |= 1;
		}

		partial.name = this.name;
		if ((from_bitField & 2) == 2) {
			bits |= 2;
		}

		partial.version = this.version;
		partial.bitField = bits;
		return partial;
	}

	private PackageInfoBuilder mergeFromStream(com.b.a.d stream) {
		while (true) {
			// Tag 0 returns. Cases 10 and 16 are fields 1 and 2, and any other tag is passed to
			// stream.b, where a false result ends the merge.
			int tag = stream.a();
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

			case 10: {
				this.bitField |= 1;
				this.name = stream.f();
				break;
			}

			case 16: {
				this.bitField |= 2;
				this.version = stream.g();
				break;
			}
			}
		}
	}

	public final PackageInfoBuilder mergeFrom(PackageInfo other) {
		// The default instance is skipped by identity. Only set fields overwrite, so in repeated
		// merges the last set value of each field wins.
		if (other == PackageInfo.getDefaultInstance())
			return this;
		if (other.hasName()) {
			String value = other.getName();
			if (value == null) {
				throw new NullPointerException();
			}
			this.bitField |= 1;
			this.name = value;
		}

		if (other.hasVersion()) {
			int value1 = other.getVersion();
			this.bitField |= 2;
			this.version = value1;
		}

		return this;
	}
}
