/*
 * Immutable message for a named entry with two optional booleans and an optional nested
 * ConfigSettings, each guarded by one presence bit in bitField0_: 1 name, 2 active, 4 visible, 8
 * details. The name is stored as either a String or a com.b.a.c and converted lazily in whichever
 * direction a caller needs, with the result cached in name_. checkInitialized requires the name
 * and, when details is present, a valid details message; a() and g() handle only present fields,
 * in field order.
 */
package com.garmin.mapdata;

import java.io.IOException;

public final class Item extends
    com.b.a.h
{
  // required string name = 1;
  Object name_;
  public boolean hasName() { return ((bitField0_ & 0x00000001) == 0x00000001); }
  /**
   * A com.b.a.c is converted with c(), and the String is cached back only when com.b.a.j.a(bs)
   * returns true; otherwise each call converts again.
   */
  public String getName() {
    Object ref = name_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.b.a.c bs = (com.b.a.c) ref;
      String s = bs.c();
      if (com.b.a.j.a(bs)) {
          name_ = s;
      }
      return s;
    }
  }
  /**
   * The reverse direction: a String is converted and the com.b.a.c replaces it in name_, so
   * repeated writes and size calls reuse it.
   */
  private com.b.a.c getNameBytes() {
    Object ref = name_;
    if (ref instanceof String) {
      com.b.a.c b =
          com.b.a.c.a((String) ref);
      name_ = b;
      return b;
    } else {
      return (com.b.a.c) ref;
    }
  }

  // optional bool active = 2 [default = false];
  boolean active_;
  public boolean hasActive() { return ((bitField0_ & 0x00000002) == 0x00000002); }
  public boolean getActive() { return active_; }

  // optional bool visible = 3 [default = false];
  boolean visible_;
  public boolean hasVisible() { return ((bitField0_ & 0x00000004) == 0x00000004); }
  public boolean getVisible() { return visible_; }

  // optional ConfigSettings details = 4;
  ConfigSettings details_;
  public boolean hasDetails() { return ((bitField0_ & 0x00000008) == 0x00000008); }
  public ConfigSettings getDetails() { return details_; }

  int bitField0_;
  private byte memoizedIsInitialized = -1;
  /**
   * The result is cached as 1 or 0 after the first check; -1 means unchecked.
   */
  public final boolean checkInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    // A name that was never set fails, even though the default instance holds a String.
    if (!hasName()) {
      memoizedIsInitialized = 0;
      return false;
    }
    // details is checked only when present, so a missing details never fails.
    if (hasDetails()) {
      if (!details_.checkInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public final void a(com.b.a.e output)
                      throws IOException {
    // Fills the size cache before writing; the returned size is not used here.
    g();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.a(1, getNameBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.a(2, active_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.a(3, visible_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      output.a(4, details_);
    }
  }

  /**
   * -1 marks the size as not computed; the call may also switch name_ to its com.b.a.c form
   * through getNameBytes.
   */
  private int memoizedSerializedSize = -1;
  @Override
  public final int g() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += com.b.a.e
        .b(1, getNameBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      // Boolean fields add a size that depends only on the field number, not on the value.
      size += com.b.a.e
        .b(2);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += com.b.a.e
        .b(3);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      size += com.b.a.e
        .b(4, details_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static Item getDefaultInstance() {
    return defaultInstance;
  }

  private static final Item defaultInstance;
  static {
    defaultInstance = new Item((byte) 0);
    defaultInstance.name_ = "";
    defaultInstance.active_ = false;
    defaultInstance.visible_ = false;
    defaultInstance.details_ = ConfigSettings.getDefaultInstance();
  }

  // Used by the builder to create new messages.
  Item(char marker) {
    this();
  }

  private Item() {
    super((byte) 0);
  }

  // Only used for the default instance.
  private Item(byte marker) {}

  public static ItemBuilder newBuilder() {
    return new ItemBuilder();
  }

  /**
   * A new builder that takes each field the prototype marks present.
   */
  public static ItemBuilder newBuilder(Item prototype) {
    return newBuilder().mergeFrom(prototype);
  }
}
