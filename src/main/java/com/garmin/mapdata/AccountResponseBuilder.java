/*
 * Gathers an account and a name with presence bits for an AccountResponse. Input comes from
 * another AccountResponse through the public mergeFrom, or from a d through the private loop
 * behind a(d, g) and b(d, g). buildPartial copies the fields and bits into a new message. b(), c()
 * and clone() duplicate the builder by merging a buildPartial snapshot into a new one.
 */
package com.garmin.mapdata;

import com.b.a.b;
import com.b.a.d;
import com.b.a.g;
import com.b.a.i;
import com.b.a.p;

public final class AccountResponseBuilder extends i {
  private int bits;
  private Account account = Account.getDefaultInstance();
  private Object name = "";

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

  AccountResponseBuilder() {}

  private AccountResponseBuilder duplicate() {
    return new AccountResponseBuilder().mergeFrom(buildPartial());
  }

  public final AccountResponse buildPartial() {
    int i = 1;
    AccountResponse result = new AccountResponse('\0');
    int from_bits = this.bits;
    // Bits pass straight through: builder bits 3 becomes message bits 3, bits 1 becomes 1.
    if ((this.bits & 1) != 1) {
      i = 0;
    }
    result.account = this.account;
    if ((from_bits & 2) == 2) {
      i |= 2;
    }
    result.name = this.name;
    result.bits = i;
    return result;
  }

  public final AccountResponseBuilder mergeFrom(AccountResponse other) {
    // An identity match with the default instance returns without changes.
    if (other == AccountResponse.getDefaultInstance()) {
      return this;
    }
    if (other.hasAccount()) {
      Account value = other.getAccount();
      // With no account yet, or only the default Account, the other's Account is taken whole; an
      // existing account is merged with it through an Account builder.
      if ((this.bits & 1) != 1 || this.account == Account.getDefaultInstance()) {
        this.account = value;
      } else {
        this.account = Account.newBuilder(this.account).mergeFrom(value).buildPartial();
      }
      this.bits |= 1;
    }
    if (other.hasName()) {
      String value2 = other.getName();
      if (value2 == null) {
        throw new NullPointerException();
      }
      this.bits |= 2;
      this.name = value2;
    }
    return this;
  }

  private AccountResponseBuilder mergeFrom(d in, g extensionRegistry) {
    while (true) {
      int tag = in.a();
      switch (tag) {
        case 0:
          return this;
        case 10:
          AccountBuilder subBuilder = Account.newBuilder();
          // Puts the existing account into the sub-builder first, so in.a operates on a builder
          // already holding it.
          if ((this.bits & 1) == 1) {
            subBuilder.mergeFrom(this.account);
          }
          in.a(subBuilder, extensionRegistry);
          Account value = subBuilder.buildPartial();
          if (value == null) {
            throw new NullPointerException();
          }
          this.account = value;
          this.bits |= 1;
          break;
        case 18:
          this.bits |= 2;
          this.name = in.f();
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
