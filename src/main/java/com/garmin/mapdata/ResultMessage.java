/*
 * Holds a ResultCode status (bit 1), a list of items, a text message (bit 2) and a ResultExtras
 * value (bit 4). The list has no bit and counts as present when it is non-empty. message switches
 * between a String and a c: getMessage may cache the decoded String, and messageBytes caches the c
 * form used by the writer a and the size method g. isInitialized and g cache their first results
 * in fields that start at -1.
 */
package com.garmin.mapdata;

import com.b.a.c;
import com.b.a.e;
import com.b.a.h;
import com.b.a.j;
import com.b.a.o;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class ResultMessage extends h {
   private static final ResultMessage defaultInstance = new ResultMessage((byte)0);
   private byte memoizedIsInitialized = -1;
   int bits;
   ResultCode status;
   /**
    * Set by the builder to an unmodifiable, empty or borrowed list; the code here only reads it.
    */
   List items;
   Object message;
   ResultExtras extras;
   private int memoizedSize = -1;

   static {
      defaultInstance.status = ResultCode.OK;
      defaultInstance.items = Collections.emptyList();
      defaultInstance.message = "";
      defaultInstance.extras = ResultExtras.getDefaultInstance();
   }

   // Used by the builder.
   ResultMessage(char marker) {
      this();
   }

   private ResultMessage() {
      super((byte)0);
   }

   // Only for the shared default instance.
   private ResultMessage(byte marker) {
   }

   public static ResultMessage getDefaultInstance() {
      return defaultInstance;
   }

   public final boolean hasStatus() {
      return (this.bits & 1) == 1;
   }

   public final ResultCode getStatus() {
      return this.status;
   }

   public final boolean hasMessage() {
      return (this.bits & 2) == 2;
   }

   public final String getMessage() {
      Object value = this.message;
      if(value instanceof String) {
         return (String)value;
      } else {
         c bytes = (c)value;
         String text = bytes.c();
         if(j.a(bytes)) {
            this.message = text;
         }

         return text;
      }
   }

   private c messageBytes() {
      Object value = this.message;
      if(value instanceof String) {
         c bytes = c.a((String)value);
         this.message = bytes;
         return bytes;
      } else {
         return (c)value;
      }
   }

   public final boolean hasExtras() {
      return (this.bits & 4) == 4;
   }

   public final ResultExtras getExtras() {
      return this.extras;
   }

   public final boolean isInitialized() {
      // Starts false so every early return below reports failure.
      boolean result = false;
      byte state = this.memoizedIsInitialized;
      if(state != -1) {
         result = state == 1;
      } else if(!this.hasStatus()) {
         this.memoizedIsInitialized = 0;
      } else {
         for(int index = 0; index < this.items.size(); ++index) {
            if(!((ProductSubscription)this.items.get(index)).isInitialized()) {
               this.memoizedIsInitialized = 0;
               return result;
            }
         }

         if(this.hasExtras() && !this.extras.isInitialized()) {
            this.memoizedIsInitialized = 0;
            return result;
         }

         this.memoizedIsInitialized = 1;
         return true;
      }

      return result;
   }

   @Override
   public final void a(e output) throws IOException {
      this.g();
      if((this.bits & 1) == 1) {
         // status is written as the number from getNumber.
         output.c(1, this.status.getNumber());
      }

      // Items have no presence bit; each is written under number 2 in list order, so an empty list
      // writes nothing.
      for(int index = 0; index < this.items.size(); ++index) {
         o item = (o)this.items.get(index);
         output.a(2, item);
      }

      if((this.bits & 2) == 2) {
         output.a(3, this.messageBytes());
      }

      if((this.bits & 4) == 4) {
         output.a(4, this.extras);
      }

   }

   @Override
   public final int g() {
      int size = this.memoizedSize;
      if(size == -1) {
         if((this.bits & 1) == 1) {
            size = 0 + e.g(1, this.status.getNumber());
         } else {
            size = 0;
         }

         for(int index = 0; index < this.items.size(); ++index) {
            // Adds each item's own size under number 2 on top of the status size from e.g.
            size = e.b(2, (o)this.items.get(index)) + size;
         }

         if((this.bits & 2) == 2) {
            size += e.b(3, this.messageBytes());
         }

         if((this.bits & 4) == 4) {
            size += e.b(4, this.extras);
         }

         // Cached after the first call, like isInitialized, so later changes to the fields are not
         // reflected.
         this.memoizedSize = size;
      }

      return size;
   }

   public static ResultMessageBuilder newBuilder() {
      return new ResultMessageBuilder();
   }

   public static ResultMessageBuilder newBuilderFrom(ResultMessage message) {
      return (new ResultMessageBuilder()).mergeFrom(message);
   }
}
