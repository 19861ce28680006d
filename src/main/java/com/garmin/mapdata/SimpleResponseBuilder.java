/*
 * Builds a SimpleResponse from one result code and its presence bit. The code arrives from another
 * SimpleResponse through the public mergeFrom, or from a d through the private loop behind a(d, g)
 * and b(d, g), which takes only the d. buildPartial copies the code and bit into a new message,
 * and b(), c() and clone() duplicate through a buildPartial snapshot.
 */
package com.garmin.mapdata;

import com.b.a.b;
import com.b.a.d;
import com.b.a.g;
import com.b.a.i;
import com.b.a.p;

public final class SimpleResponseBuilder extends i {
  private int bits;
  private SimpleResultCode result = SimpleResultCode.OK;

  @Override
  public final b a(d d, g g) {
    return mergeFrom(d);
  }

  @Override
  public final i b() {
    return duplicate();
  }

  @Override
  public final p b(d d, g g) {
    return mergeFrom(d);
  }

  @Override
  public final b c() {
    return duplicate();
  }

  @Override
  public final Object clone() {
    return duplicate();
  }

  SimpleResponseBuilder() {}

  private SimpleResponseBuilder duplicate() {
    return new SimpleResponseBuilder().mergeFrom(buildPartial());
  }

  public final SimpleResponse buildPartial() {
    int i;
    SimpleResponse result = new SimpleResponse('\0');
    // Bit 1 carries over unchanged; result is copied even when unset, in which case it holds OK.
    if ((this.bits & 1) == 1) {
      i = 1;
    } else {
      i = 0;
    }
    result.result = this.result;
    result.bits = i;
    return result;
  }

  public final SimpleResponseBuilder mergeFrom(SimpleResponse other) {
    // Identity check: the default instance contributes nothing.
    if (other == SimpleResponse.getDefaultInstance()) {
      return this;
    }
    if (other.hasResult()) {
      SimpleResultCode value = other.getResult();
      if (value == null) {
        throw new NullPointerException();
      }
      this.bits |= 1;
      this.result = value;
    }
    return this;
  }

  private SimpleResponseBuilder mergeFrom(d in) {
    while (true) {
      int tag = in.a();
      switch (tag) {
        case 0:
          return this;
        case 8:
          // Unknown enum numbers are skipped.
          SimpleResultCode value = SimpleResultCode.forNumber(in.h());
          if (value != null) {
            this.bits |= 1;
            this.result = value;
          }
          break;
        default:
          if (!in.b(tag)) {
            return this;
          }
          break;
      }
    }
  }
}
