/*
 * Gathers a ResultCode2 status and its presence bit for a StatusResponse. Input comes from another
 * StatusResponse through the public mergeFrom, or from a d through the private loop used by a(d,
 * g) and b(d, g), which takes only the d. buildPartial copies the status and bit into a new
 * message, and b(), c() and clone() duplicate via a buildPartial snapshot.
 */
package com.garmin.mapdata;

import com.b.a.b;
import com.b.a.d;
import com.b.a.g;
import com.b.a.i;
import com.b.a.p;

public final class StatusResponseBuilder extends i {
  private int bits;
  private ResultCode2 status = ResultCode2.OK;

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

  StatusResponseBuilder() {}

  private StatusResponseBuilder duplicate() {
    return new StatusResponseBuilder().mergeFrom(buildPartial());
  }

  public final StatusResponse buildPartial() {
    int i;
    StatusResponse result = new StatusResponse('\0');
    // Bit 1 passes straight through; with it clear, status is still copied and holds OK.
    if ((this.bits & 1) == 1) {
      i = 1;
    } else {
      i = 0;
    }
    result.status = this.status;
    result.bits = i;
    return result;
  }

  public final StatusResponseBuilder mergeFrom(StatusResponse other) {
    if (other == StatusResponse.getDefaultInstance()) {
      return this;
    }
    if (other.hasStatus()) {
      ResultCode2 value = other.getStatus();
      if (value == null) {
        throw new NullPointerException();
      }
      this.bits |= 1;
      this.status = value;
    }
    return this;
  }

  private StatusResponseBuilder mergeFrom(d in) {
    while (true) {
      int tag = in.a();
      switch (tag) {
        case 0:
          return this;
        case 8:
          // Unknown enum numbers are skipped.
          ResultCode2 value = ResultCode2.forNumber(in.h());
          if (value != null) {
            this.bits |= 1;
            this.status = value;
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
