package com.garmin.mapdata;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import java.io.IOException;

/**
 * Builder for {@link TextPair}.
 */
public final class TextPairBuilder
		extends GeneratedMessageLite.Builder<TextPair, TextPairBuilder> {
	// bit values
	private int flags;
	// field 1
	private Object first = "";
	// field 2
	private Object second = "";

	static TextPairBuilder newInstance() {
		return new TextPairBuilder();
	}

	@Override
	public final TextPairBuilder clone() {
		return copy();
	}

	TextPairBuilder() {
	}

	private TextPairBuilder copy() {
		return new TextPairBuilder().mergeFrom(build());
	}

	public final TextPair build() {
		TextPair result = new TextPair(this);
		// Only flagged fields get a has-bit, but every value is copied, so an unset field carries
		// the empty-string default.
		int flags = this.flags;
		int bits = 0;
		if ((flags & 0x00000001) == 0x00000001) {
			bits |= 0x00000001;
		}
		result.first = first;
		if ((flags & 0x00000002) == 0x00000002) {
			bits |= 0x00000002;
		}
		result.second = second;
		result.bits = bits;
		return result;
	}

	public final TextPairBuilder mergeFrom(TextPair other) {
		// The default instance has no has-bits set, so merging it would change nothing.
		if (other == TextPair.getDefaultInstance()) return this;
		if (other.hasFirst()) {
			String value = other.getFirst();
			if (value == null) throw new NullPointerException();
			flags |= 0x00000001;
			first = value;
		}
		if (other.hasSecond()) {
			String value = other.getSecond();
			if (value == null) throw new NullPointerException();
			flags |= 0x00000002;
			second = value;
		}
		return this;
	}

	@Override
	public final TextPairBuilder mergeFrom(
			CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
				case 0:
					return this;
				default: {
					if (!input.skipField(tag)) {
						return this;
					}
					break;
				}
				// Tags 10 and 18 are fields 1 and 2, length-delimited. Raw bytes are stored and
				// decoded only when read; a later occurrence overwrites an earlier one.
				case 10: {
					flags |= 0x00000001;
					first = input.readBytes();
					break;
				}
				case 18: {
					flags |= 0x00000002;
					second = input.readBytes();
					break;
				}
			}
		}
	}
}
