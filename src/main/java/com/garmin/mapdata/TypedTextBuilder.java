package com.garmin.mapdata;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import java.io.IOException;

/**
 * Builder for {@link TypedText}.
 */
public final class TypedTextBuilder
                      extends GeneratedMessageLite.Builder<TypedText, TypedTextBuilder> {
  // bit values
  private int flags;
  // field 2
  private Resolution type = Resolution.STANDARD;
  // field 3
  private Object text = "";

  static TypedTextBuilder newInstance() {
    return new TypedTextBuilder();
  }

  @Override public final TypedTextBuilder clone() {
    return copy();
  }

  TypedTextBuilder() {
  }

  private TypedTextBuilder copy() {
    return new TypedTextBuilder().mergeFrom(build());
  }

  public final TypedText build() {
    TypedText result = new TypedText(this);
    // Both values are copied whatever the flags say, so an unset type still reaches the message as
    // STANDARD.
    int flags = this.flags;
    int bits = 0;
    if ((flags & 0x00000001) == 0x00000001) {
      bits |= 0x00000001;
    }
    result.type = type;
    if ((flags & 0x00000002) == 0x00000002) {
      bits |= 0x00000002;
    }
    result.text = text;
    result.bits = bits;
    return result;
  }

  public final TypedTextBuilder mergeFrom(TypedText other) {
    // The default instance has no has-bits set, so merging it would change nothing.
    if (other == TypedText.getDefaultInstance()) return this;
    if (other.hasType()) {
      Resolution value = other.getType();
      if (value == null) throw new NullPointerException();
      flags |= 0x00000001;
      type = value;
    }
    if (other.hasText()) {
      String value = other.getText();
      if (value == null) throw new NullPointerException();
      flags |= 0x00000002;
      text = value;
    }
    return this;
  }

  @Override public final TypedTextBuilder mergeFrom(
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
        // Tag 16 is field 2 as a varint (2 << 3 | 0). A number forNumber does not know, such as 5,
        // is read and dropped, so type and its flag keep their previous values.
        case 16: {
          int value = input.readEnum();
          Resolution value2 = Resolution.forNumber(value);
          if (value2 != null) {
            flags |= 0x00000001;
            type = value2;
          }
          break;
        }
        // Tag 26 is field 3, length-delimited; a later occurrence overwrites an earlier one.
        case 26: {
          flags |= 0x00000002;
          text = input.readBytes();
          break;
        }
      }
    }
  }

}
