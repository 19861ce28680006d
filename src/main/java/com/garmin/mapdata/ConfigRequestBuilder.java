/*
 * Collects ConfigRequest fields from a stream or from another message, then hands them to a new
 * ConfigRequest through buildPartial. Bits 1 and 2 of bitField mark name and count as set, and bit
 * 4 marks the values list as this builder's own ArrayList. buildPartial freezes that list as
 * unmodifiable, clears bit 4 and shares it with the message, so the next add copies it again.
 * Cloning builds a partial message and merges it into a fresh builder.
 */
package com.garmin.mapdata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ConfigRequestBuilder extends com.b.a.i {
	static ConfigRequestBuilder create() {
		return new ConfigRequestBuilder();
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

	private ConfigRequestBuilder cloneBuilder() {
		return new ConfigRequestBuilder().mergeFrom(buildPartial());
	}

	public final ConfigRequest buildPartial() {
		// name and count are copied whether or not they are set; only the bits say which ones
		// count.
		ConfigRequest partial = new ConfigRequest('\0');
		int bits = 0;
		int from_bitField = this.bitField;
		if ((from_bitField & 1) == 1) {
			bits |= 1;
		}

		partial.name = this.name;
		if ((from_bitField & 2) == 2) {
			bits |= 2;
		}

		partial.count = this.count;
		// After this the message and the builder share one read-only list; with bit 4 cleared,
		// ensureValuesIsMutable copies it before the next add, so the built message does not
		// change.
		if ((this.bitField & 4) == 4) {
			this.values = Collections.unmodifiableList(this.values);
			this.bitField &= -5;
		}

		partial.values = this.values;
		partial.bitField = bits;
		return partial;
	}

	public final ConfigRequestBuilder mergeFrom(ConfigRequest other) {
		// Merging the default instance does nothing. Fields that are set in other overwrite this
		// builder's fields, and other's values are appended.
		if (other == ConfigRequest.getDefaultInstance())
			return this;
		if (other.hasName()) {
			String value = other.getName();
			if (value == null) {
				throw new NullPointerException();
			}
			this.bitField |= 1;
			this.name = value;
		}

		if (other.hasCount()) {
			int value1 = other.getCount();
			this.bitField |= 2;
			this.count = value1;
		}

		if (!other.values.isEmpty()) {
			// An empty list here is replaced by other's list without copying, with bit 4 cleared
			// so it is copied before any add.
			if (this.values.isEmpty()) {
				this.values = other.values;
				this.bitField &= -5;
			} else {
				ensureValuesIsMutable();
				this.values.addAll(other.values);
			}
		}
		return this;
	}
	private ConfigRequestBuilder mergeFromStream(com.b.a.d stream) {

		while (true) {
			// Tag 0 ends the loop, and unknown tags go to stream.b, which stops the merge when it
			// returns false. Each case value is the field number times 8 plus the wire type: 10 =
			// 1×8+2 for name, 16 = 2×8+0 for count, 24 = 3×8+0 for a single value.
			int tag = stream.a();
			int limit;
			int length;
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
				this.count = stream.g();
				break;
			}

			case 24: {
				int arg;
				arg = stream.g();
				ensureValuesIsMutable();
				this.values.add(Integer.valueOf(arg));
				break;
			}

			// Packed form of field 3.
			case 26: {
				// The length read here sets the bound for a loop that adds values while stream.m()
				// is positive; the value from stream.c goes back to stream.d afterwards.
				length = stream.j();
				limit = stream.c(length);
				while (stream.m() > 0) {
					int arg1;
					arg1 = stream.g();
					ensureValuesIsMutable();
					this.values.add(Integer.valueOf(arg1));
				}

				stream.d(limit);
				break;
			}
			}
		}
	}
	private int bitField;
	private Object name;
	private int count;
	private List values;

	ConfigRequestBuilder() {
		this.name = "";
		this.values = Collections.emptyList();
	}

	// Bit 4 marks the list as this builder's own mutable copy.
	private void ensureValuesIsMutable() {
		if ((this.bitField & 4) != 4) {
			this.values = new ArrayList(this.values);
			this.bitField |= 4;
		}
	}
}
