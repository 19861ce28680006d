package com.garmin.mapdata;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import java.io.IOException;

/**
 * Message holding two strings, both required.
 */
public final class TextPair extends GeneratedMessageLite {
	private static final TextPair defaultInstance;

	static {
		defaultInstance = new TextPair();

		defaultInstance.first = "";
		defaultInstance.second = "";
	}

	// field 1, String or ByteString
	Object first;
	// field 2, String or ByteString
	Object second;
	int bits;
	// Memoized results of isInitialized() and getSerializedSize(); -1 = not yet computed
	private byte memoizedIsInitialized = -1;
	private int memoizedSerializedSize = -1;

	// Used by the builder.
	TextPair(GeneratedMessageLite.Builder builder) {
		super(builder);
	}

	// Used for the default instance.
	private TextPair() {
	}

	public static TextPair getDefaultInstance() {
		return defaultInstance;
	}

	public final boolean hasFirst() {
		return ((bits & 0x00000001) == 0x00000001);
	}

	/**
	 * Bytes read from the wire are decoded on demand. The String is cached only when the bytes are
	 * valid UTF-8, so invalid input keeps its original bytes for re-serialization and is decoded
	 * again on every call.
	 */
	public final String getFirst() {
		Object ref = first;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			ByteString bs =
					(ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs)) {
				first = s;
			}
			return s;
		}
	}

	/**
	 * Caches the UTF-8 encoding in place of the String, so later size and write passes reuse the
	 * same ByteString.
	 */
	private ByteString getFirstBytes() {
		Object ref = first;
		if (ref instanceof String ) {
			ByteString b =
					ByteString.copyFromUtf8((String) ref);
			first = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	public final boolean hasSecond() {
		return ((bits & 0x00000002) == 0x00000002);
	}

	public final String getSecond() {
		Object ref = second;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			ByteString bs =
					(ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs)) {
				second = s;
			}
			return s;
		}
	}

	private ByteString getSecondBytes() {
		Object ref = second;
		if (ref instanceof String ) {
			ByteString b =
					ByteString.copyFromUtf8((String) ref);
			second = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	public final boolean isInitialized() {
		// The first result is cached and returned on every later call.
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized != -1) return isInitialized == 1;

		// Both fields are required: either one missing makes the message uninitialized, even if
		// the other is present.
		if (!hasFirst()) {
			memoizedIsInitialized = 0;
			return false;
		}
		if (!hasSecond()) {
			memoizedIsInitialized = 0;
			return false;
		}
		memoizedIsInitialized = 1;
		return true;
	}

	@Override public final void writeTo(CodedOutputStream output)
			throws IOException {
		// Fills memoizedSerializedSize and converts the string fields to ByteString before
		// anything is written.
		getSerializedSize();
		if ((bits & 0x00000001) == 0x00000001) {
			output.writeBytes(1, getFirstBytes());
		}
		if ((bits & 0x00000002) == 0x00000002) {
			output.writeBytes(2, getSecondBytes());
		}
	}

	@Override public final int getSerializedSize() {
		int size = memoizedSerializedSize;
		if (size != -1) return size;

		size = 0;
		// A 3-byte value in field 1 costs 5 bytes: one tag byte, one length byte and three data
		// bytes.
		if ((bits & 0x00000001) == 0x00000001) {
			size += CodedOutputStream
					.computeBytesSize(1, getFirstBytes());
		}
		if ((bits & 0x00000002) == 0x00000002) {
			size += CodedOutputStream
					.computeBytesSize(2, getSecondBytes());
		}
		memoizedSerializedSize = size;
		return size;
	}

	public static TextPairBuilder newBuilder() {
		return TextPairBuilder.newInstance();
	}

	public static TextPairBuilder toBuilder(TextPair prototype) {
		return TextPairBuilder.newInstance().mergeFrom(prototype);
	}
}
