package com.garmin.mapdata;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import java.io.IOException;

/**
 * Builder for {@link Session}.
 */
public final class SessionBuilder
extends GeneratedMessageLite.Builder<Session, SessionBuilder> {
  /**
   * Has-bit 0x1 tracks header and 0x2 tracks payload.
   */
  private int flags;
  // field 1
  private SessionInfo header = SessionInfo.getDefaultInstance();
  // field 2
  private TypedOption payload = TypedOption.getDefaultInstance();

  static SessionBuilder newInstance() {
    return new SessionBuilder();
  }

  @Override public final SessionBuilder clone() {
    return copy();
  }

  SessionBuilder() {
  }

  /**
   * Cloning goes through build(), so the copy carries only fields whose has-bit is set.
   */
  private SessionBuilder copy() {
    return new SessionBuilder().mergeFrom(build());
  }

  public final Session build() {
    Session result = new Session(this);
    int flags = this.flags;
    int bits = 0;
    if ((flags & 0x00000001) == 0x00000001) {
      bits |= 0x00000001;
    }
    result.header = header;
    if ((flags & 0x00000002) == 0x00000002) {
      bits |= 0x00000002;
    }
    result.payload = payload;
    result.bits = bits;
    return result;
  }

  public final SessionBuilder mergeFrom(Session other) {
    // The default instance has no has-bits set, so merging it would change nothing.
    if (other == Session.getDefaultInstance()) return this;
    if (other.hasHeader()) {
      SessionInfo value = other.getHeader();
      // A header already set and not the default instance is merged field by field with the
      // incoming one. Otherwise the incoming instance is taken as is, and the flag is set even
      // when that instance is the default.
      if ((flags & 0x00000001) == 0x00000001 && header != SessionInfo.getDefaultInstance()) {
        header =
                SessionInfo.newBuilder(header).mergeFrom(value).build();
      } else {
        header = value;
      }
      flags |= 0x00000001;
    }
    if (other.hasPayload()) {
      TypedOption value = other.getPayload();
      // Follows the same merge-or-replace rule as header.
      if ((flags & 0x00000002) == 0x00000002 && payload != TypedOption.getDefaultInstance()) {
        payload =
                TypedOption.newBuilder(payload).mergeFrom(value).build();
      } else {
        payload = value;
      }
      flags |= 0x00000002;
    }
    return this;
  }

  @Override public final SessionBuilder mergeFrom(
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
        // Tag 10 is field 1, length-delimited. The sub-builder starts from the current header, so
        // repeated occurrences merge rather than replace.
        case 10: {
          SessionInfoBuilder subBuilder =
                SessionInfo.newBuilder();
          if ((flags & 0x00000001) == 0x00000001) {
            subBuilder.mergeFrom(header);
          }
          input.readMessage(subBuilder, extensionRegistry);
          SessionInfo value = subBuilder.build();
          if (value == null) throw new NullPointerException();
          header = value;
          flags |= 0x00000001;
          break;
        }
        // Tag 18 is field 2, length-delimited, and merges into the current payload the same way.
        case 18: {
          TypedOptionBuilder subBuilder =
                TypedOption.newBuilder();
          if ((flags & 0x00000002) == 0x00000002) {
            subBuilder.mergeFrom(payload);
          }
          input.readMessage(subBuilder, extensionRegistry);
          TypedOption value = subBuilder.build();
          if (value == null) throw new NullPointerException();
          payload = value;
          flags |= 0x00000002;
          break;
        }
      }
    }
  }
}
