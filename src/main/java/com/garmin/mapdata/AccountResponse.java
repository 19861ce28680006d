/*
 * Holds an Account under number 1 and a name under number 2, each flagged in bits (1 for account,
 * 2 for name). AccountResponseBuilder sets the package-private fields through the char
 * constructor; the shared default instance is given the default Account and an empty name. g()
 * computes the size of the flagged fields once and caches it, and a(e) calls g() before writing
 * the same fields.
 */
package com.garmin.mapdata;

import com.b.a.c;
import com.b.a.e;
import com.b.a.h;
import com.b.a.j;
import java.io.IOException;

public final class AccountResponse extends h {
  private static final AccountResponse defaultInstance = new AccountResponse((byte) 0);
  int bits;
  Account account;
  /**
   * Cached isInitialized answer: -1 unknown, 1 true, 0 false.
   */
  private byte memoizedIsInitialized = -1;
  /**
   * Cached g() result; -1 means not yet computed, and it is never reset.
   */
  private int memoizedSerializedSize = -1;
  /**
   * Either a String or a c; getNameBytes leaves the c form in place.
   */
  Object name;

  static {
    defaultInstance.account = Account.getDefaultInstance();
    defaultInstance.name = "";
  }

  AccountResponse(char unused) {
    this();
  }

  private AccountResponse() {
    super((byte) 0);
  }

  // Used only for the default instance.
  private AccountResponse(byte noInit) {}

  public static AccountResponse getDefaultInstance() {
    return defaultInstance;
  }

  public final boolean hasAccount() {
    return (this.bits & 1) == 1;
  }

  public final Account getAccount() {
    return this.account;
  }

  public final boolean hasName() {
    return (this.bits & 2) == 2;
  }

  public final String getName() {
    Object ref = this.name;
    if (ref instanceof String) {
      return (String) ref;
    }
    c bs = (c) ref;
    String s = bs.c();
    // Only when j.a(bs) is true does the String replace the stored c; otherwise each call converts
    // again.
    if (j.a(bs)) {
      this.name = s;
    }
    return s;
  }

  private c getNameBytes() {
    Object ref = this.name;
    if (!(ref instanceof String)) {
      return (c) ref;
    }
    c b = c.a((String) ref);
    this.name = b;
    return b;
  }

  public final boolean isInitialized() {
    boolean z = true;
    byte isInitialized = this.memoizedIsInitialized;
    if (isInitialized != -1) {
      if (isInitialized != 1) {
        z = false;
      }
      return z;
    } else if (hasAccount()) {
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
      output.a(1, this.account);
    }
    if ((this.bits & 2) == 2) {
      output.a(2, getNameBytes());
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
      size = e.b(1, this.account) + 0;
    }
    if ((this.bits & 2) == 2) {
      size += e.b(2, getNameBytes());
    }
    this.memoizedSerializedSize = size;
    return size;
  }

  public static AccountResponseBuilder newBuilder() {
    return new AccountResponseBuilder();
  }

  public static AccountResponseBuilder newBuilder(AccountResponse prototype) {
    return new AccountResponseBuilder().mergeFrom(prototype);
  }
}
