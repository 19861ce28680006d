/*
 * Carries a single StatusCode result under number 1, with bit 1 of bits marking it present and
 * StatusCode.OK in the default instance. g() adds the field's size from getNumber() only when the
 * bit is set and caches the total in memoizedSerializedSize. a(e) calls g() and then writes the
 * field under the same bit test.
 */
package com.garmin.mapdata;

import com.b.a.e;
import com.b.a.h;
import java.io.IOException;

public final class WrappedResponse extends h {
  private static final WrappedResponse defaultInstance = new WrappedResponse((byte) 0);
  int bits;
  private byte memoizedIsInitialized = -1;
  private int memoizedSerializedSize = -1;
  StatusCode result;

  static {
    defaultInstance.result = StatusCode.OK;
  }

  WrappedResponse(char unused) {
    this();
  }

  private WrappedResponse() {
    super((byte) 0);
  }

  // Used only for the default instance.
  private WrappedResponse(byte noInit) {}

  public static WrappedResponse getDefaultInstance() {
    return defaultInstance;
  }

  public final boolean hasResult() {
    return (this.bits & 1) == 1;
  }

  public final StatusCode getResult() {
    return this.result;
  }

  @Override
  public final void a(e output) throws IOException {
    g();
    if ((this.bits & 1) == 1) {
      output.c(1, this.result.getNumber());
    }
  }

  @Override
  public final int g() {
    int size = this.memoizedSerializedSize;
    // -1 means not yet computed; any later call returns the first total even if fields change.
    if (size != -1) {
      return size;
    }
    size = 0;
    if ((this.bits & 1) == 1) {
      size = e.g(1, this.result.getNumber()) + 0;
    }
    this.memoizedSerializedSize = size;
    return size;
  }

  public static WrappedResponseBuilder newBuilder() {
    return new WrappedResponseBuilder();
  }

  public static WrappedResponseBuilder newBuilder(WrappedResponse prototype) {
    return new WrappedResponseBuilder().mergeFrom(prototype);
  }
}
