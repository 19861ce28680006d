package com.garmin.mapdata;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import java.io.IOException;

/**
 * Builder for {@link TextTriple}.
 */
public final class TextTripleBuilder
                      extends GeneratedMessageLite.Builder<TextTriple, TextTripleBuilder> {
  // bit values
  private int flags;
  // field 1
  private Object first = "";
  // field 2
  private Object second = "";
  // field 3
  private Object third = "";

  static TextTripleBuilder newInstance() {
    return new TextTripleBuilder();
  }

  @Override public final TextTripleBuilder clone() {
    return copy();
  }

  TextTripleBuilder() {
  }

  private TextTripleBuilder copy() {
    return new TextTripleBuilder().mergeFrom(build());
  }

  public final TextTriple build() {
    TextTriple result = new TextTriple(this);
    // Each flag maps to the same has-bit. All three values are copied, so unset fields carry the
    // empty-string default.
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
    if ((flags & 0x00000004) == 0x00000004) {
      bits |= 0x00000004;
    }
    result.third = third;
    result.bits = bits;
    return result;
  }

  public final TextTripleBuilder mergeFrom(TextTriple other) {
    // The default instance has no has-bits set, so merging it would change nothing.
    if (other == TextTriple.getDefaultInstance()) return this;
    // Only present fields overwrite; absent ones keep what this builder already holds.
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
    if (other.hasThird()) {
      String value = other.getThird();
      if (value == null) throw new NullPointerException();
      flags |= 0x00000004;
      third = value;
    }
    return this;
  }

  @Override public final TextTripleBuilder mergeFrom(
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
        // Tags 10, 18 and 26 are fields 1, 2 and 3, length-delimited. Raw bytes are stored and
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
        case 26: {
          flags |= 0x00000004;
          third = input.readBytes();
          break;
        }
      }
    }
  }

}
