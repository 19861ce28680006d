/*
 * Holds one optional TypedText value, config, whose presence is bit 1 of bits, and the builder
 * sets both fields directly through package access. isInitialized, the size method g and the
 * writer a each test that bit. Both isInitialized and g cache their first answer in fields that
 * start at -1, so a change to bits or config after the first call would not be seen by them.
 */
package com.garmin.mapdata;

import com.b.a.e;
import com.b.a.h;
import java.io.IOException;

public final class ConfigMessage extends h {
   /**
    * Shared empty instance; the static block below gives it the default TypedText, so config reads
    * as that value rather than null while bits stays 0.
    */
   private static final ConfigMessage defaultInstance = new ConfigMessage((byte)0);
   /**
    * -1 means not yet computed, 0 means false and 1 means true.
    */
   private byte memoizedIsInitialized = -1;
   int bits;
   TypedText config;
   private int memoizedSize = -1;

   static {
      defaultInstance.config = TypedText.getDefaultInstance();
   }

   // Used by the builder.
   ConfigMessage(char marker) {
      this();
   }

   private ConfigMessage() {
      super((byte)0);
   }

   // Only for the shared default instance.
   private ConfigMessage(byte marker) {
   }

   public static ConfigMessage getDefaultInstance() {
      return defaultInstance;
   }

   public final boolean hasConfig() {
      return (this.bits & 1) == 1;
   }

   public final TypedText getConfig() {
      return this.config;
   }

   public final boolean isInitialized() {
      boolean result = true;
      byte state = this.memoizedIsInitialized;
      if(state != -1) {
         result = state == 1;
      } else if(this.hasConfig() && !this.config.isInitialized()) {
         this.memoizedIsInitialized = 0;
         result = false;
      } else {
         this.memoizedIsInitialized = 1;
      }

      return result;
   }

   @Override
   public final void a(e output) throws IOException {
      // Fills the size cache before anything is written.
      this.g();
      if((this.bits & 1) == 1) {
         output.a(1, this.config);
      }

   }

   @Override
   public final int g() {
      int size = this.memoizedSize;
      if(size == -1) {
         size = 0;
         if((this.bits & 1) == 1) {
            // Only field 1 can contribute, so the size is that field's encoded size or 0.
            size = 0 + e.b(1, this.config);
         }

         this.memoizedSize = size;
      }

      return size;
   }

   public static ConfigMessageBuilder newBuilder() {
      return new ConfigMessageBuilder();
   }

   public static ConfigMessageBuilder newBuilderFrom(ConfigMessage message) {
      return (new ConfigMessageBuilder()).mergeFrom(message);
   }
}
