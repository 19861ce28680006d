/*
 * Carries one ResultCode2 under number 1, marked by bit 1 of bits, with ResultCode2.OK in the
 * default instance. g() counts the field only when that bit is set, using its getNumber() value,
 * and caches the total. a(e) runs g() first, then writes the field under the same condition.
 */
package com.garmin.mapdata;

import com.b.a.e;
import com.b.a.h;
import java.io.IOException;

public final class StatusResponse extends h {
  private static final StatusResponse defaultInstance = new StatusResponse((byte) 0);
  int bits;
  private byte memoizedIsInitialized = -1;
  private int memoizedSerializedSize = -1;
  ResultCode2 status;

  static {
    defaultInstance.status = ResultCode2.OK;
  }

  StatusResponse(char unused) {
    this();
  }

  private StatusResponse() {
    super((byte) 0);
  }

  // Used only for the default instance.
  private StatusResponse(byte noInit) {}

  public static StatusResponse getDefaultInstance() {
    return defaultInstance;
  }

  public final boolean hasStatus() {
    return (this.bits & 1) == 1;
  }

  public final ResultCode2 getStatus() {
    return this.status;
  }

  @Override
  public final void a(e output) throws IOException {
    g();
    // A status is written by its number, so FAILURE goes out as 1 although it is declared last.
    if ((this.bits & 1) == 1) {
      output.c(1, this.status.getNumber());
    }
  }

  @Override
  public final int g() {
    int size = this.memoizedSerializedSize;
    if (size != -1) {
      return size;
    }
    size = 0;
    if ((this.bits & 1) == 1) {
      size = e.g(1, this.status.getNumber()) + 0;
    }
    this.memoizedSerializedSize = size;
    return size;
  }

  public static StatusResponseBuilder newBuilder() {
    return new StatusResponseBuilder();
  }

  public static StatusResponseBuilder newBuilder(StatusResponse prototype) {
    return new StatusResponseBuilder().mergeFrom(prototype);
  }
}
