package com.garmin.mapdata;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import java.io.IOException;

/**
 * Message holding three strings; only the first is required.
 */
public final class TextTriple extends GeneratedMessageLite {
  private static final TextTriple defaultInstance;

  static {
    defaultInstance = new TextTriple();

    defaultInstance.first = "";
    defaultInstance.second = "";
    defaultInstance.third = "";
  }

  // field 1, String or ByteString
  Object first;
  // field 2, String or ByteString
  Object second;
  // field 3, String or ByteString
  Object third;
  // Memoized results of isInitialized() and getSerializedSize(); -1 = not yet computed
  private byte memoizedIsInitialized = -1;
  private int memoizedSerializedSize = -1;
  int bits;

  // Used by the builder.
  TextTriple(GeneratedMessageLite.Builder builder) {
    super(builder);
  }

  // Used for the default instance.
  private TextTriple() {
  }

  public static TextTriple getDefaultInstance() {
    return defaultInstance;
  }

  public final boolean hasFirst() {
    return ((bits & 0x00000001) == 0x00000001);
  }

  /**
   * Wire bytes are decoded on each call until they prove to be valid UTF-8; only then is the
   * String cached. Invalid bytes stay as read, so re-serializing writes them back unchanged.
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
   * Replaces a String with its UTF-8 encoding, so size and write passes reuse one ByteString.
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

  /**
   * Follows the same decode-and-cache rule as getFirst.
   */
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

  public final boolean hasThird() {
    return ((bits & 0x00000004) == 0x00000004);
  }

  /**
   * Follows the same decode-and-cache rule as getFirst.
   */
  public final String getThird() {
    Object ref = third;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
              (ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        third = s;
      }
      return s;
    }
  }

  private ByteString getThirdBytes() {
    Object ref = third;
    if (ref instanceof String ) {
      ByteString b =
              ByteString.copyFromUtf8((String) ref);
      third = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public final boolean isInitialized() {
    // The first result is cached and returned on every later call.
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    // require first, rest are optional
    if (!hasFirst()) {
      memoizedIsInitialized = 0;
      return false;
    }
    memoizedIsInitialized = 1;
    return true;
  }

  @Override public final void writeTo(CodedOutputStream output)
                      throws IOException {
    // Fills memoizedSerializedSize and converts the string fields to ByteString before anything is
    // written.
    getSerializedSize();
    if ((bits & 0x00000001) == 0x00000001) {
      output.writeBytes(1, getFirstBytes());
    }
    if ((bits & 0x00000002) == 0x00000002) {
      output.writeBytes(2, getSecondBytes());
    }
    if ((bits & 0x00000004) == 0x00000004) {
      output.writeBytes(3, getThirdBytes());
    }
  }

  @Override public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // A 3-byte value in field 1 costs 5 bytes: one tag byte, one length byte and three data bytes.
    if ((bits & 0x00000001) == 0x00000001) {
      size += CodedOutputStream
            .computeBytesSize(1, getFirstBytes());
    }
    if ((bits & 0x00000002) == 0x00000002) {
      size += CodedOutputStream
            .computeBytesSize(2, getSecondBytes());
    }
    // Field 3 uses tag byte 26 (3 << 3 | 2) and is counted only when its has-bit 0x4 is set.
    if ((bits & 0x00000004) == 0x00000004) {
      size += CodedOutputStream
            .computeBytesSize(3, getThirdBytes());
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static TextTripleBuilder newBuilder() {
    return TextTripleBuilder.newInstance();
  }

  public static TextTripleBuilder toBuilder(TextTriple prototype) {
    return TextTripleBuilder.newInstance().mergeFrom(prototype);
  }
}
