/*
 * Wraps one optional ResponseBody payload tracked by bit 1 of bits. isInitialized fails only when
 * a payload is present and not itself initialized. Both isInitialized and the size method g cache
 * their first answers in fields starting at -1. The writer a emits the payload under number 1 when
 * the bit is set, and the static builder methods hand out ResponseBuilder instances.
 */
package com.garmin.mapdata;

import com.b.a.e;
import com.b.a.h;
import java.io.IOException;

public final class WrapperMessage extends h {
   /**
    * The static block gives it the default ResponseBody, so the shared instance never holds null
    * yet reports no payload.
    */
   private static final WrapperMessage defaultInstance = new WrapperMessage((byte)0);
   private byte memoizedIsInitialized = -1;
   int bits;
   ResponseBody payload;
   private int memoizedSize = -1;

   static {
      defaultInstance.payload = ResponseBody.getDefaultInstance();
   }

   // Used by the builder.
   WrapperMessage(char marker) {
      this();
   }

   private WrapperMessage() {
      super((byte)0);
   }

   // Only for the shared default instance.
   private WrapperMessage(byte marker) {
   }

   public static WrapperMessage getDefaultInstance() {
      return defaultInstance;
   }

   public final boolean hasPayload() {
      return (this.bits & 1) == 1;
   }

   public final ResponseBody getPayload() {
      return this.payload;
   }

   public final boolean isInitialized() {
      boolean result = true;
      byte state = this.memoizedIsInitialized;
      if(state != -1) {
         result = state == 1;
      } else if(this.hasPayload() && !this.payload.isInitialized()) {
         this.memoizedIsInitialized = 0;
         result = false;
      } else {
         this.memoizedIsInitialized = 1;
      }

      return result;
   }

   @Override
   public final void a(e output) throws IOException {
      // Computes and caches the size before writing.
      this.g();
      if((this.bits & 1) == 1) {
         output.a(1, this.payload);
      }

   }

   @Override
   public final int g() {
      int size = this.memoizedSize;
      if(size == -1) {
         size = 0;
         if((this.bits & 1) == 1) {
            size = 0 + e.b(1, this.payload);
         }

         this.memoizedSize = size;
      }

      return size;
   }

   public static ResponseBuilder newBuilder() {
      return new ResponseBuilder();
   }

   /**
    * Returns a ResponseBuilder seeded with the given message's fields through mergeFrom.
    */
   public static ResponseBuilder newBuilderFrom(WrapperMessage message) {
      return (new ResponseBuilder()).mergeFrom(message);
   }
}
