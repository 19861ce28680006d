package com.garmin.mapdata;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Response body with a required status and two repeated message fields.
 */
public final class ResponseBody extends GeneratedMessageLite {
  private static final ResponseBody defaultInstance;

  static {
    defaultInstance = new ResponseBody();

    defaultInstance.status = SubscriptionStatus.OK;
    defaultInstance.items = Collections.emptyList();
    defaultInstance.extras = Collections.emptyList();
  }

  /**
   * Only status has a has-bit (0x1). The lists have none, and an empty list means the field is
   * absent.
   */
  int bits;
  // field 1
  SubscriptionStatus status;
  // field 2, list of Subscription
  List items;
  // field 3, list of Note
  List extras;
  // Memoized results of isInitialized() and getSerializedSize(); -1 = not yet computed
  private byte memoizedIsInitialized = -1;
  private int memoizedSerializedSize = -1;

  // Used by the builder.
  ResponseBody(GeneratedMessageLite.Builder builder) {
    super(builder);
  }

  // Used for the default instance.
  private ResponseBody() {
  }

  public static ResponseBody getDefaultInstance() {
    return defaultInstance;
  }

  public final boolean hasStatus() {
    return ((bits & 0x00000001) == 0x00000001);
  }

  /**
   * The default instance returns OK here while hasStatus is false.
   */
  public final SubscriptionStatus getStatus() {
    return status;
  }

  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    // The first result is cached and returned on every later call.
    if (isInitialized != -1) return isInitialized == 1;

    if (!hasStatus()) {
      memoizedIsInitialized = 0;
      return false;
    }
    // Elements of items must be Subscription and elements of extras must be Note, or the cast
    // throws ClassCastException. Empty lists pass.
    for (int i = 0; i < items.size(); i++) {
      if (!((Subscription) items.get(i)).isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    for (int i = 0; i < extras.size(); i++) {
      if (!((Note) extras.get(i)).isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    memoizedIsInitialized = 1;
    return true;
  }

  @Override public final void writeTo(CodedOutputStream output)
                      throws IOException {
    // Fills memoizedSerializedSize before anything is written.
    getSerializedSize();
    if ((bits & 0x00000001) == 0x00000001) {
      output.writeEnum(1, status.getNumber());
    }
    // Each element is written as its own tagged entry in list order; an empty list writes nothing.
    for (int i = 0; i < items.size(); i++) {
      output.writeMessage(2, (MessageLite) items.get(i));
    }
    for (int i = 0; i < extras.size(); i++) {
      output.writeMessage(3, (MessageLite) extras.get(i));
    }
  }

  @Override public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if ((bits & 0x00000001) == 0x00000001) {
      size += CodedOutputStream
            .computeEnumSize(1, status.getNumber());
    }
    // Each element adds a tag byte, a length prefix and its own serialized size.
    for (int i = 0; i < items.size(); i++) {
      size += CodedOutputStream
            .computeMessageSize(2, (MessageLite) items.get(i));
    }
    for (int i = 0; i < extras.size(); i++) {
      size += CodedOutputStream
              .computeMessageSize(3, (MessageLite) extras.get(i));
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static ResponseBuilder2 newBuilder() {
    return ResponseBuilder2.newInstance();
  }

  public static ResponseBuilder2 toBuilder(ResponseBody prototype) {
    return ResponseBuilder2.newInstance().mergeFrom(prototype);
  }
}
