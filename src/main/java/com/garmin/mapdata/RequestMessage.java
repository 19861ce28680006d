/*
 * Holds six optional fields with presence bits: session (1), label (2), position (4), metadata
 * (8), description (16) and enabled (32). label and description are stored as Object and switch
 * between a String and a c value. The public getters may replace a c with its decoded String,
 * while the private byte accessors used by the writer a and the size method g replace a String
 * with its c form. isInitialized and g cache their results in fields that start at -1, and the
 * builder fills bits and the fields directly through package access.
 */
package com.garmin.mapdata;

import com.b.a.c;
import com.b.a.e;
import com.b.a.h;
import com.b.a.j;
import java.io.IOException;

public final class RequestMessage extends h {
   /**
    * Shared empty instance filled in by the static block; its bits stay 0, so every has method
    * returns false on it.
    */
   private static final RequestMessage defaultInstance = new RequestMessage((byte)0);
   /**
    * -1 means unknown, 0 false and 1 true; set by the first isInitialized call and then returned
    * as is.
    */
   private byte memoizedIsInitialized = -1;
   int bits;
   SessionInfo session;
   /**
    * Either a String or a c; see getLabel and labelBytes.
    */
   Object label;
   ConfigRequest position;
   TextPair metadata;
   Object description;
   boolean enabled;
   private int memoizedSize = -1;

   static {
      defaultInstance.session = SessionInfo.getDefaultInstance();
      defaultInstance.label = "";
      defaultInstance.position = ConfigRequest.getDefaultInstance();
      defaultInstance.metadata = TextPair.getDefaultInstance();
      defaultInstance.description = "";
      defaultInstance.enabled = false;
   }

   // Used by the builder.
   RequestMessage(char marker) {
      this();
   }

   private RequestMessage() {
      super((byte)0);
   }

   // Only for the shared default instance.
   private RequestMessage(byte marker) {
   }

   public static RequestMessage getDefaultInstance() {
      return defaultInstance;
   }

   public final boolean hasSession() {
      return (this.bits & 1) == 1;
   }

   public final SessionInfo getSession() {
      return this.session;
   }

   public final boolean hasLabel() {
      return (this.bits & 2) == 2;
   }

   public final String getLabel() {
      Object value = this.label;
      if(value instanceof String) {
         return (String)value;
      } else {
         // The c form is decoded with c.c(); the decoded String is stored back only when
         // j.a(bytes) returns true, otherwise later calls decode again.
         c bytes = (c)value;
         String text = bytes.c();
         if(j.a(bytes)) {
            this.label = text;
         }

         return text;
      }
   }

   private c labelBytes() {
      Object value = this.label;
      if(value instanceof String) {
         // Storing the c lets later writes and size counts reuse it; the field keeps whichever
         // form was asked for last.
         c bytes = c.a((String)value);
         this.label = bytes;
         return bytes;
      } else {
         return (c)value;
      }
   }

   public final boolean hasPosition() {
      return (this.bits & 4) == 4;
   }

   public final ConfigRequest getPosition() {
      return this.position;
   }

   public final boolean hasMetadata() {
      return (this.bits & 8) == 8;
   }

   public final TextPair getMetadata() {
      return this.metadata;
   }

   public final boolean hasDescription() {
      return (this.bits & 16) == 16;
   }

   public final String getDescription() {
      Object value = this.description;
      if(value instanceof String) {
         return (String)value;
      } else {
         // Same rules as getLabel: decode, and cache the String only when j.a accepts the bytes.
         c bytes = (c)value;
         String text = bytes.c();
         if(j.a(bytes)) {
            this.description = text;
         }

         return text;
      }
   }

   private c descriptionBytes() {
      Object value = this.description;
      if(value instanceof String) {
         c bytes = c.a((String)value);
         this.description = bytes;
         return bytes;
      } else {
         return (c)value;
      }
   }

   public final boolean hasEnabled() {
      return (this.bits & 32) == 32;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   public final boolean isInitialized() {
      boolean result = true;
      byte state = this.memoizedIsInitialized;
      if(state != -1) {
         result = state == 1;
      } else if(!this.hasSession()) {
         this.memoizedIsInitialized = 0;
         result = false;
      } else if(!this.hasLabel()) {
         this.memoizedIsInitialized = 0;
         result = false;
      } else if(!this.hasPosition()) {
         this.memoizedIsInitialized = 0;
         result = false;
      } else if(!this.session.isInitialized()) {
         this.memoizedIsInitialized = 0;
         result = false;
      } else if(!this.position.isInitialized()) {
         this.memoizedIsInitialized = 0;
         result = false;
      } else if(this.hasMetadata() && !this.metadata.isInitialized()) {
         this.memoizedIsInitialized = 0;
         result = false;
      } else {
         this.memoizedIsInitialized = 1;
      }

      return result;
   }

   @Override
   public final void a(e output) throws IOException {
      // Fills the size cache first; the byte accessors run again below but reuse the c already
      // stored in the field.
      this.g();
      if((this.bits & 1) == 1) {
         output.a(1, this.session);
      }

      if((this.bits & 2) == 2) {
         // Text is written from its c form, so a String label is converted here and kept in that
         // form.
         output.a(2, this.labelBytes());
      }

      if((this.bits & 4) == 4) {
         output.a(3, this.position);
      }

      if((this.bits & 8) == 8) {
         output.a(4, this.metadata);
      }

      if((this.bits & 16) == 16) {
         output.a(5, this.descriptionBytes());
      }

      if((this.bits & 32) == 32) {
         // Field numbers follow bit order, so bit 32 is written as field 6.
         boolean enabledValue = this.enabled;
         output.a(6, enabledValue);
      }

   }

   @Override
   public final int g() {
      int size = this.memoizedSize;
      if(size == -1) {
         size = 0;
         if((this.bits & 1) == 1) {
            size = 0 + e.b(1, this.session);
         }

         if((this.bits & 2) == 2) {
            size += e.b(2, this.labelBytes());
         }

         if((this.bits & 4) == 4) {
            size += e.b(3, this.position);
         }

         if((this.bits & 8) == 8) {
            size += e.b(4, this.metadata);
         }

         if((this.bits & 16) == 16) {
            size += e.b(5, this.descriptionBytes());
         }

         if((this.bits & 32) == 32) {
            boolean enabledValue = this.enabled;
            // The size of enabled comes from e.b(6) alone; the value does not enter into it.
            size += e.b(6);
         }

         // Once stored, the size is never recomputed, so it reflects the fields as they were on
         // the first call.
         this.memoizedSize = size;
      }

      return size;
   }

   public static RequestMessageBuilder newBuilder() {
      return new RequestMessageBuilder();
   }

   public static RequestMessageBuilder newBuilderFrom(RequestMessage message) {
      return (new RequestMessageBuilder()).mergeFrom(message);
   }
}
