package com.garmin.mapdata;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import java.io.IOException;

/**
 * Message holding a text together with its {@link Resolution}.
 */
public final class TypedText extends GeneratedMessageLite {
  private static final TypedText defaultInstance;

  static {
    defaultInstance = new TypedText();

    // STANDARD has number 0.
    defaultInstance.type = Resolution.STANDARD;
    defaultInstance.text = "";
  }

  // field 2
  Resolution type;
  // field 3, String or ByteString
  Object text;
  // Memoized results of isInitialized() and getSerializedSize(); -1 = not yet computed
  private byte memoizedIsInitialized = -1;
  private int memoizedSerializedSize = -1;
  /**
   * Has-bit 0x1 tracks type (field 2) and 0x2 tracks text (field 3); the bit positions do not
   * follow the field numbers.
   */
  int bits;

  // Used by the builder.
  TypedText(GeneratedMessageLite.Builder builder) {
    super(builder);
  }

  // Used for the default instance.
  private TypedText() {
  }

  public static TypedText getDefaultInstance() {
    return defaultInstance;
  }

  public final boolean hasType() {
    return ((bits & 0x00000001) == 0x00000001);
  }

  /**
   * Returns STANDARD when no type was set, so hasType is the only way to tell an absent type from
   * an explicit STANDARD.
   */
  public final Resolution getType() {
    return type;
  }

  public final boolean hasText() {
    return ((bits & 0x00000002) == 0x00000002);
  }

  /**
   * Wire bytes are decoded on each call until they prove to be valid UTF-8; only then is the
   * String cached.
   */
  public final String getText() {
    Object ref = text;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
              (ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        text = s;
      }
      return s;
    }
  }

  private ByteString getTextBytes() {
    Object ref = text;
    if (ref instanceof String ) {
      ByteString b =
              ByteString.copyFromUtf8((String) ref);
      text = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    // An unset type fails here even though getType still returns STANDARD.
    if (!hasType()) {
      memoizedIsInitialized = 0;
      return false;
    }
    // require type, rest are optional
    memoizedIsInitialized = 1;
    return true;
  }

  @Override public final void writeTo(CodedOutputStream output)
                      throws IOException {
    // Fills memoizedSerializedSize and converts text to ByteString before anything is written.
    getSerializedSize();
    if ((bits & 0x00000001) == 0x00000001) {
      output.writeEnum(2, type.getNumber());
    }
    if ((bits & 0x00000002) == 0x00000002) {
      output.writeBytes(3, getTextBytes());
    }
  }

  @Override public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if ((bits & 0x00000001) == 0x00000001) {
      // HI_RES costs 2 bytes: tag 16 (2 << 3 | 0) in one byte, then varint 1 in one byte.
      size += CodedOutputStream
            .computeEnumSize(2, type.getNumber());
    }
    if ((bits & 0x00000002) == 0x00000002) {
      size += CodedOutputStream
            .computeBytesSize(3, getTextBytes());
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static TypedTextBuilder newBuilder() {
    return TypedTextBuilder.newInstance();
  }

  public static TypedTextBuilder toBuilder(TypedText prototype) {
    return TypedTextBuilder.newInstance().mergeFrom(prototype);
  }
}
