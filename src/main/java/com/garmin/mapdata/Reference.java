/*
 * Holds a message with one text value and one integer count, each marked present by a bit in
 * bitField0_ (1 for value, 2 for count). The text is stored as either a String or a com.b.a.c and
 * is converted lazily in either direction, with the converted form stored back. g() computes the
 * encoded size once and caches it. a(output) calls g() first, then writes each present field with
 * field numbers 1 and 2.
 */
package com.garmin.mapdata;

import java.io.IOException;

public final class Reference extends com.b.a.h {
   /**
    * Shared instance with an empty value and a zero count; ReferenceBuilder.copy compares against
    * it by identity to skip copying.
    */
   private static final Reference DEFAULT_INSTANCE;
   int bitField0_;
   Object value;
   int count;
   private byte memoizedIsInitialized;
   /**
    * A value of -1 means not yet computed; g() stores the sum on its first call and returns the
    * cached value after that.
    */
   private int memoizedSerializedSize;

   static {
      DEFAULT_INSTANCE = new Reference((byte)0);
      DEFAULT_INSTANCE.value = "";
      DEFAULT_INSTANCE.count = 0;
   }

   /**
    * Entry point for ReferenceBuilder.build; the char only selects this overload, which runs
    * super((byte)0) through the private no-arg constructor.
    */
   Reference(char ignored) {
      this();
   }

   private Reference() {
      super((byte)0);
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
   }

   private Reference(byte ignored) {
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
   }

   public static Reference getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public final boolean hasValue() {
      boolean result = false;
      // Example: bitField0_ = 3 gives 3 & 1 = 1, so a value is present; bitField0_ = 2 gives 0, so
      // it is not.
      if((this.bitField0_ & 1) == 1) {
         result = true;
      }

      return result;
   }

   /**
    * When value holds a com.b.a.c, it is decoded with c(). The String is stored back only if
    * com.b.a.j.a accepts the bytes; otherwise each call decodes again.
    */
   public final String getValue() {
      Object current = this.value;
      if(current instanceof String) {
         current = (String)current;
      } else {
         com.b.a.c bytes = (com.b.a.c)current;
         String text = bytes.c();
         if(com.b.a.j.a(bytes)) {
            this.value = text;
         }

         current = text;
      }

      return (String)current;
   }

   /**
    * Works the other way round: a String is converted once with com.b.a.c.a and replaces value, so
    * g() and a(output) reuse that form.
    */
   private com.b.a.c getValueBytes() {
      Object current = this.value;
      if(current instanceof String) {
         current = com.b.a.c.a((String)current);
         this.value = current;
      }

      return (com.b.a.c)current;
   }

   public final boolean hasCount() {
      boolean result = false;
      if((this.bitField0_ & 2) == 2) {
         result = true;
      }

      return result;
   }

   public final int getCount() {
      return this.count;
   }

   @Override
   public final void a(com.b.a.e output) throws IOException {
      this.g();
      if((this.bitField0_ & 1) == 1) {
         com.b.a.c bytes = this.getValueBytes();
         output.a(1, bytes);
      }

      if((this.bitField0_ & 2) == 2) {
         int countValue = this.count;
         output.b(2, countValue);
      }

   }

   @Override
   public final int g() {
      int size = this.memoizedSerializedSize;
      if(size == -1) {
         size = 0;
         if((this.bitField0_ & 1) == 1) {
            com.b.a.c bytes = this.getValueBytes();
            int valueSize = com.b.a.e.b(1, bytes);
            size += valueSize;
         }

         if((this.bitField0_ & 2) == 2) {
            int countValue = this.count;
            int countSize = com.b.a.e.f(2, countValue);
            size += countSize;
         }

         this.memoizedSerializedSize = size;
      }

      return size;
   }

   public static ReferenceBuilder newBuilder() {
      return new ReferenceBuilder();
   }
}
