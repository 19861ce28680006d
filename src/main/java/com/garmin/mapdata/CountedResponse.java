/*
 * Carries a ResultStatus under number 1 and an int count under number 2, each flagged in bits (1
 * and 2). The default instance holds ResultStatus.OK and count 0. isInitialized requires the
 * status, while g() and a(e) handle only fields whose bit is set, the status by its getNumber()
 * value.
 */
package com.garmin.mapdata;

import com.b.a.e;
import com.b.a.h;
import java.io.IOException;

public final class CountedResponse extends h {
  private static final CountedResponse defaultInstance = new CountedResponse((byte) 0);
  int bits;
  int count;
  private byte memoizedIsInitialized = -1;
  private int memoizedSerializedSize = -1;
  ResultStatus status;

  static {
    defaultInstance.status = ResultStatus.OK;
    defaultInstance.count = 0;
  }

  CountedResponse(char unused) {
    this();
  }

  private CountedResponse() {
    super((byte) 0);
  }

  // Used only for the default instance.
  private CountedResponse(byte noInit) {}

  public static CountedResponse getDefaultInstance() {
    return defaultInstance;
  }

  public final boolean hasStatus() {
    return (this.bits & 1) == 1;
  }

  public final ResultStatus getStatus() {
    return this.status;
  }

  public final boolean hasCount() {
    return (this.bits & 2) == 2;
  }

  public final int getCount() {
    return this.count;
  }

  public final boolean isInitialized() {
    boolean z = true;
    byte isInitialized = this.memoizedIsInitialized;
    if (isInitialized != -1) {
      if (isInitialized != 1) {
        z = false;
      }
      return z;
    } else if (hasStatus()) {
      this.memoizedIsInitialized = (byte) 1;
      return true;
    } else {
      this.memoizedIsInitialized = (byte) 0;
      return false;
    }
  }

  @Override
  public final void a(e output) throws IOException {
    g();
    if ((this.bits & 1) == 1) {
      output.c(1, this.status.getNumber());
    }
    if ((this.bits & 2) == 2) {
      output.b(2, this.count);
    }
  }

  @Override
  public final int g() {
    // -1 marks an uncomputed size; after the first computation that value is returned for good.
    int size = this.memoizedSerializedSize;
    if (size != -1) {
      return size;
    }
    size = 0;
    if ((this.bits & 1) == 1) {
      size = e.g(1, this.status.getNumber()) + 0;
    }
    if ((this.bits & 2) == 2) {
      // With bits 3 the size is e.g(1, status number) plus e.f(2, count); with bits 0 it is 0.
      size += e.f(2, this.count);
    }
    this.memoizedSerializedSize = size;
    return size;
  }

  public static CountedResponseBuilder newBuilder() {
    return new CountedResponseBuilder();
  }

  public static CountedResponseBuilder newBuilder(CountedResponse prototype) {
    return new CountedResponseBuilder().mergeFrom(prototype);
  }
}
