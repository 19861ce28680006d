package com.garmin.mapdata;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import java.io.IOException;

/**
 * Builder for {@link WrapperMessage}.
 */
public final class ResponseBuilder
		extends GeneratedMessageLite.Builder<WrapperMessage, ResponseBuilder> {
	// bit values
	private int flags;
	private ResponseBody body = ResponseBody.getDefaultInstance();

	static ResponseBuilder newInstance() {
		return new ResponseBuilder();
	}

	@Override public final ResponseBuilder clone() {
		return copy();
	}

	ResponseBuilder() {
	}

	private ResponseBuilder copy() {
		// Cloning goes through build(), so the copy carries only fields whose has-bit is set.
		return new ResponseBuilder().mergeFrom(build());
	}

	public final WrapperMessage build() {
		WrapperMessage result = new WrapperMessage(this);
		int bits = 0;
		if ((flags & 0x00000001) == 0x00000001) {
			bits |= 0x00000001;
		}
		result.body = body;
		result.bits = bits;
		return result;
	}

	public final ResponseBuilder mergeFrom(WrapperMessage other) {
		if (other == WrapperMessage.getDefaultInstance()) return this;
		if (other.hasBody()) {
			ResponseBody value = other.getBody();
			// An existing non-default body is merged field by field with the incoming one;
			// otherwise the incoming instance is taken as is and shared by reference.
			if ((flags & 0x00000001) == 0x00000001 && body != ResponseBody.getDefaultInstance()) {
				body = ResponseBody.toBuilder(body).mergeFrom(value).build();
			} else {
				body = value;
			}
			flags |= 0x00000001;
		}
		return this;
	}

	@Override public final ResponseBuilder mergeFrom(
			CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws IOException {
		// Reads until readTag returns 0 at end of input, or until skipField returns false at an
		// end-group tag.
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
				// Tag 10 is field 1, length-delimited (1 << 3 | 2); a repeated occurrence merges
				// into the body already read instead of replacing it.
				case 10: {
					ResponseBuilder2 subBuilder = ResponseBody.newBuilder();
					if ((flags & 0x00000001) == 0x00000001) {
						subBuilder.mergeFrom(body);
					}
					input.readMessage(subBuilder, extensionRegistry);
					ResponseBody value = subBuilder.build();
					if (value == null) throw new NullPointerException();
					body = value;
					flags |= 0x00000001;
					break;
				}
			}
		}
	}
}
