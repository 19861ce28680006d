/*
 * Holds one report entry: a Category, a nested Interval, a featured flag, a PaymentStatus and a
 * description text, each marked present by its own bit in bitField0_. The description uses the
 * same lazy String / com.b.a.c conversion as the other messages here. isInitialized defers to the
 * nested Interval only when that Interval is present, and caches the answer. g() sums and caches
 * the encoded size, and a(output) calls it before writing fields 1 to 5.
 */
package com.garmin.mapdata;

import com.garmin.mapdata.services.Category;

import java.io.IOException;

public final class ReportItem extends com.b.a.h {
   private static final ReportItem DEFAULT_INSTANCE;
   /**
    * Bits: 1 conditionType, 2 location, 4 featured, 8 payment, 16 description.
    */
   int bitField0_;
   Category conditionType;
   Interval location;
   boolean featured;
   PaymentStatus payment;
   Object description;
   private byte memoizedIsInitialized;
   private int memoizedSerializedSize;

   static {
      DEFAULT_INSTANCE = new ReportItem((byte)0);
      // Defaults that getters return when a field was never set: WEATHER_CONDITIONS, Interval's
      // default instance, false, PAID and an empty text.
      DEFAULT_INSTANCE.conditionType = Category.WEATHER_CONDITIONS;
      DEFAULT_INSTANCE.location = Interval.getDefaultInstance();
      DEFAULT_INSTANCE.featured = false;
      DEFAULT_INSTANCE.payment = PaymentStatus.PAID;
      DEFAULT_INSTANCE.description = "";
   }

   ReportItem(char ignored) {
      this();
   }

   private ReportItem() {
      super((byte)0);
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
   }

   /**
    * Skips super((byte)0); only the static initializer uses it.
    */
   private ReportItem(byte ignored) {
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
   }

   public static ReportItem getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public final boolean hasConditionType() {
      boolean result = false;
      if((this.bitField0_ & 1) == 1) {
         result = true;
      }

      return result;
   }

   public final Category getConditionType() {
      return this.conditionType;
   }

   public final boolean hasLocation() {
      boolean result = false;
      if((this.bitField0_ & 2) == 2) {
         result = true;
      }

      return result;
   }

   public final Interval getLocation() {
      return this.location;
   }

   public final boolean hasFeatured() {
      boolean result = false;
      if((this.bitField0_ & 4) == 4) {
         result = true;
      }

      return result;
   }

   public final boolean isFeatured() {
      return this.featured;
   }

   public final boolean hasPayment() {
      boolean result = false;
      if((this.bitField0_ & 8) == 8) {
         result = true;
      }

      return result;
   }

   public final PaymentStatus getPayment() {
      return this.payment;
   }

   public final boolean hasDescription() {
      boolean result = false;
      if((this.bitField0_ & 16) == 16) {
         result = true;
      }

      return result;
   }

   /**
    * A com.b.a.c is decoded with c() and stored back as a String only when com.b.a.j.a accepts it.
    */
   public final String getDescription() {
      Object current = this.description;
      if(current instanceof String) {
         current = (String)current;
      } else {
         com.b.a.c bytes = (com.b.a.c)current;
         String text = bytes.c();
         if(com.b.a.j.a(bytes)) {
            this.description = text;
         }

         current = text;
      }

      return (String)current;
   }

   private com.b.a.c getDescriptionBytes() {
      Object current = this.description;
      if(current instanceof String) {
         current = com.b.a.c.a((String)current);
         this.description = current;
      }

      return (com.b.a.c)current;
   }

   /**
    * Only a present location that is not initialized makes this false. Example: bitField0_ = 2
    * with such a location caches 0, while bitField0_ = 0 caches 1 whatever location holds. A -1 in
    * the cache means not yet checked.
    */
   public final boolean isInitialized() {
      boolean result = false;
      byte cached = this.memoizedIsInitialized;
      if(cached != -1) {
         if(cached == 1) {
            result = true;
         }
      } else if(this.hasLocation() && !this.location.isInitialized()) {
         this.memoizedIsInitialized = 0;
      } else {
         this.memoizedIsInitialized = 1;
         result = true;
      }

      return result;
   }

   @Override
   public final void a(com.b.a.e output) throws IOException {
      // Called first so the size is cached and the description is converted before writing.
      this.g();
      int enumValue;
      if((this.bitField0_ & 1) == 1) {
         // conditionType is written as its getCode() value, while payment uses getNumber(); both
         // go through output.c.
         enumValue = this.conditionType.getCode();
         output.c(1, enumValue);
      }

      if((this.bitField0_ & 2) == 2) {
         com.b.a.o locationMessage = this.location;
         output.a(2, locationMessage);
      }

      if((this.bitField0_ & 4) == 4) {
         boolean featuredValue = this.featured;
         output.a(3, featuredValue);
      }

      if((this.bitField0_ & 8) == 8) {
         enumValue = this.payment.getNumber();
         output.c(4, enumValue);
      }

      if((this.bitField0_ & 16) == 16) {
         com.b.a.c descriptionBytes = this.getDescriptionBytes();
         output.a(5, descriptionBytes);
      }

   }

   @Override
   public final int g() {
      int size = this.memoizedSerializedSize;
      // Computed once and cached. Example: bitField0_ = 6 adds only the location and featured
      // sizes.
      if(size == -1) {
         size = 0;
         if((this.bitField0_ & 1) == 1) {
            int conditionCode = this.conditionType.getCode();
            int conditionSize = com.b.a.e.g(1, conditionCode);
            size = 0 + conditionSize;
         }

         if((this.bitField0_ & 2) == 2) {
            com.b.a.o locationMessage = this.location;
            int locationSize = com.b.a.e.b(2, locationMessage);
            size += locationSize;
         }

         if((this.bitField0_ & 4) == 4) {
            boolean featuredValue = this.featured;
            int featuredSize = com.b.a.e.b(3);
            size += featuredSize;
         }

         if((this.bitField0_ & 8) == 8) {
            int paymentSize = this.payment.getNumber();
            paymentSize = com.b.a.e.g(4, paymentSize);
            size += paymentSize;
         }

         if((this.bitField0_ & 16) == 16) {
            com.b.a.c descriptionBytes = this.getDescriptionBytes();
            int descriptionSize = com.b.a.e.b(5, descriptionBytes);
            size += descriptionSize;
         }

         this.memoizedSerializedSize = size;
      }

      return size;
   }

   public static ReportItemBuilder newBuilder() {
      return new ReportItemBuilder();
   }
}
