/*
 * Accumulates the parts of a ChargeRequest: a list of tags, an Account, a timestamp, a title and a
 * note. Values come from another ChargeRequest through the public mergeFrom, or from a d through
 * the private parsing loop behind a(d, g) and b(d, g); build() then hands every field to a new
 * ChargeRequest. presenceBits uses value 1 to mean tags is this builder's own m, and 2, 4, 8 and
 * 16 for account, timestamp, title and note. duplicate(), and so b(), c() and clone(), merge a
 * build() snapshot into a new builder.
 */
package com.garmin.mapdata;

import com.b.a.b;
import com.b.a.d;
import com.b.a.g;
import com.b.a.i;
import com.b.a.m;
import com.b.a.n;
import com.b.a.p;
import com.b.a.r;

public final class ChargeRequestBuilder extends i {
  private int presenceBits;
  private n tags = m.a;
  private Account account = Account.getDefaultInstance();
  private long timestamp;
  private Object title = "";
  private Object note = "";

  @Override
  public final b a(d d, g g) {
    return mergeFrom(d, g);
  }

  @Override
  public final i b() {
    return duplicate();
  }

  @Override
  public final p b(d d, g g) {
    return mergeFrom(d, g);
  }

  @Override
  public final b c() {
    return duplicate();
  }

  @Override
  public final Object clone() {
    return duplicate();
  }

  ChargeRequestBuilder() {}

  private ChargeRequestBuilder duplicate() {
    return new ChargeRequestBuilder().mergeFrom(build());
  }

  public final ChargeRequest build() {
    int i;
    ChargeRequest result = new ChargeRequest('\0');
    int from_bits = presenceBits;
    int to_bits = 0;
    // Freeze the tag list before handing it to the message.
    if ((presenceBits & 1) == 1) {
      tags = new r(tags);
      // With value 1 cleared, a later ensureTagsMutable call replaces tags with a new m made from
      // it before any add, instead of adding to the object now stored in the result.
      presenceBits &= -2;
    }
    result.tags = tags;
    if ((from_bits & 2) == 2) {
      to_bits = 1;
    }
    result.account = account;
    if ((from_bits & 4) == 4) {
      to_bits |= 2;
    }
    result.timestamp = timestamp;
    if ((from_bits & 8) == 8) {
      to_bits |= 4;
    }
    result.title = title;
    // Builder bits shift down one place: presenceBits 11 (own tags, account, title) gives
    // from_bits 11 and message bits 1 | 4 = 5, and the tag-list bit is not carried over.
    i = (from_bits & 16) == 16 ? to_bits | 8 : to_bits;
    result.note = note;
    result.bits = i;
    return result;
  }

  public final ChargeRequestBuilder mergeFrom(ChargeRequest other) {
    if (other == ChargeRequest.getDefaultInstance()) {
      return this;
    }
    if (!other.tags.isEmpty()) {
      // An empty list takes the other's list object itself, and clearing value 1 makes the next
      // add go through a new m first.
      if (this.tags.isEmpty()) {
        this.tags = other.tags;
        this.presenceBits &= -2;
      } else {
        ensureTagsMutable();
        this.tags.addAll(other.tags);
      }
    }
    if (other.hasAccount()) {
      Account value = other.getAccount();
      if ((this.presenceBits & 2) != 2 || this.account == Account.getDefaultInstance()) {
        this.account = value;
      } else {
        this.account = Account.newBuilder(this.account).mergeFrom(value).buildPartial();
      }
      this.presenceBits |= 2;
    }
    if (other.hasTimestamp()) {
      // timestamp is a long, so unlike title and note it needs no null check.
      long value2 = other.getTimestamp();
      this.presenceBits |= 4;
      this.timestamp = value2;
    }
    if (other.hasTitle()) {
      String value3 = other.getTitle();
      if (value3 == null) {
        throw new NullPointerException();
      }
      this.presenceBits |= 8;
      this.title = value3;
    }
    if (other.hasNote()) {
      String value4 = other.getNote();
      if (value4 == null) {
        throw new NullPointerException();
      }
      this.presenceBits |= 16;
      this.note = value4;
    }
    return this;
  }

  private ChargeRequestBuilder mergeFrom(d in, g extensionRegistry) {
    while (true) {
      int tag = in.a();
      switch (tag) {
        case 0:
          return this;
        case 10:
          ensureTagsMutable();
          this.tags.a(in.f());
          break;
        case 18:
          AccountBuilder subBuilder = Account.newBuilder();
          if ((this.presenceBits & 2) == 2) {
            subBuilder.mergeFrom(this.account);
          }
          in.a(subBuilder, extensionRegistry);
          Account value = subBuilder.buildPartial();
          if (value == null) {
            throw new NullPointerException();
          }
          this.account = value;
          this.presenceBits |= 2;
          break;
        case 24:
          this.presenceBits |= 4;
          this.timestamp = in.b();
          break;
        case 34:
          this.presenceBits |= 8;
          this.title = in.f();
          break;
        case 42:
          this.presenceBits |= 16;
          this.note = in.f();
          break;
        default:
          if (!in.b(tag)) {
            return this;
          }
          break;
      }
    }
  }

  private void ensureTagsMutable() {
    // A new m is made only when value 1 is clear: at the first add after construction, after
    // build(), or after a list takeover in mergeFrom. Later calls keep appending to that same m.
    if ((this.presenceBits & 1) != 1) {
      this.tags = new m(this.tags);
      this.presenceBits |= 1;
    }
  }
}
