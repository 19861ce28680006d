/*
 * Collects the six RequestMessage fields with presence bits 1, 2, 4, 8, 16 and 32, the same layout
 * the message uses, so build copies each field and its bit one to one. mergeFrom takes the set
 * fields of another RequestMessage, merging nested messages and overwriting text and boolean
 * values. mergeFromInput reads the tags 10, 18, 26, 34, 42 and 48 from d. Each inherited a, b, c
 * and clone override forwards to mergeFromInput or copy.
 */
package com.garmin.mapdata;

import com.b.a.b;
import com.b.a.d;
import com.b.a.g;
import com.b.a.i;
import com.b.a.p;

public final class RequestMessageBuilder extends i {
   private int bits;
   private SessionInfo session;
   private Object label;
   private ConfigRequest position;
   private TextPair metadata;
   private Object description;
   private boolean enabled;

   /**
    * Defaults mirror the shared RequestMessage instance, so unset fields are never null; enabled
    * stays false.
    */
   RequestMessageBuilder() {
      this.session = SessionInfo.getDefaultInstance();
      this.label = "";
      this.position = ConfigRequest.getDefaultInstance();
      this.metadata = TextPair.getDefaultInstance();
      this.description = "";
   }

   /**
    * Nested values are shared by reference with the copy, while label and description pass through
    * getLabel and getDescription and so arrive as String.
    */
   private RequestMessageBuilder copy() {
      return (new RequestMessageBuilder()).mergeFrom(this.build());
   }

   public final RequestMessage build() {
      RequestMessage message = new RequestMessage('\0');
      int setBits = this.bits;
      int builtBits = 0;
      // Bits pass through one to one; for example, bits 7 marks session, label and position as
      // present in the message.
      if((setBits & 1) == 1) {
         builtBits = 1;
      }

      message.session = this.session;
      if((this.bits & 2) == 2) {
         builtBits |= 2;
      }

      // label may be a String or a c, depending on whether mergeFrom or mergeFromInput set it, and
      // the message accepts either form.
      message.label = this.label;
      if((this.bits & 4) == 4) {
         builtBits |= 4;
      }

      message.position = this.position;
      if((this.bits & 8) == 8) {
         builtBits |= 8;
      }

      message.metadata = this.metadata;
      if((this.bits & 16) == 16) {
         builtBits |= 16;
      }

      message.description = this.description;
      if((this.bits & 32) == 32) {
         builtBits |= 32;
      }

      message.enabled = this.enabled;
      message.bits = builtBits;
      return message;
   }

   public final RequestMessageBuilder mergeFrom(RequestMessage other) {
      // The default instance is skipped entirely; any other message contributes only its set
      // fields.
      if(other != RequestMessage.getDefaultInstance()) {
         if(other.hasSession()) {
            SessionInfo otherSession = other.getSession();
            // Nested values merge only when this builder already holds a non-default one;
            // otherwise the incoming reference is taken as is.
            if((this.bits & 1) == 1 && this.session != SessionInfo.getDefaultInstance()) {
               this.session = SessionInfo.newBuilder(this.session).mergeFrom(otherSession).build();
            } else {
               this.session = otherSession;
            }

            this.bits |= 1;
         }

         if(other.hasLabel()) {
            // Reading through getLabel yields a String even when the source holds a c.
            String otherLabel = other.getLabel();
            if(otherLabel == null) {
               throw new NullPointerException();
            }

            this.bits |= 2;
            this.label = otherLabel;
         }

         if(other.hasPosition()) {
            ConfigRequest otherPosition = other.getPosition();
            if((this.bits & 4) == 4 && this.position != ConfigRequest.getDefaultInstance()) {
               // Unlike the other nested fields, position is finished with buildPartial.
               this.position = ConfigRequest.newBuilder(this.position).mergeFrom(otherPosition).buildPartial();
            } else {
               this.position = otherPosition;
            }

            this.bits |= 4;
         }

         if(other.hasMetadata()) {
            TextPair otherMetadata = other.getMetadata();
            if((this.bits & 8) == 8 && this.metadata != TextPair.getDefaultInstance()) {
               this.metadata = TextPair.newBuilder(this.metadata).mergeFrom(otherMetadata).build();
            } else {
               this.metadata = otherMetadata;
            }

            this.bits |= 8;
         }

         if(other.hasDescription()) {
            String otherDescription = other.getDescription();
            if(otherDescription == null) {
               throw new NullPointerException();
            }

            this.bits |= 16;
            this.description = otherDescription;
         }

         // Scalar values simply overwrite; a set enabled of false still sets bit 32.
         if(other.hasEnabled()) {
            boolean otherEnabled = other.isEnabled();
            this.bits |= 32;
            this.enabled = otherEnabled;
         }
      }

      return this;
   }

   private RequestMessageBuilder mergeFromInput(d input, g registry) {
      while(true) {
         int tag = input.a();
         switch(tag) {
         case 0:
            return this;
         // Each nested case seeds its builder with the value already held when the bit is set, so
         // repeated occurrences in the input build on one another.
         case 10:
            SessionInfoBuilder sessionBuilder = SessionInfo.newBuilder();
            if((this.bits & 1) == 1) {
               sessionBuilder.mergeFrom(this.session);
            }

            input.a(sessionBuilder, registry);
            SessionInfo parsedSession = sessionBuilder.build();
            if(parsedSession == null) {
               throw new NullPointerException();
            }

            this.session = parsedSession;
            this.bits |= 1;
            break;
         // label and description are stored as input.f() returns them, without conversion;
         // getLabel and getDescription handle either form.
         case 18:
            this.bits |= 2;
            this.label = input.f();
            break;
         case 26:
            ConfigRequestBuilder positionBuilder = ConfigRequest.newBuilder();
            if((this.bits & 4) == 4) {
               positionBuilder.mergeFrom(this.position);
            }

            input.a(positionBuilder, registry);
            ConfigRequest parsedPosition = positionBuilder.buildPartial();
            if(parsedPosition == null) {
               throw new NullPointerException();
            }

            this.position = parsedPosition;
            this.bits |= 4;
            break;
         case 34:
            TextPairBuilder metadataBuilder = TextPair.newBuilder();
            if((this.bits & 8) == 8) {
               metadataBuilder.mergeFrom(this.metadata);
            }

            input.a(metadataBuilder, registry);
            TextPair parsedMetadata = metadataBuilder.build();
            if(parsedMetadata == null) {
               throw new NullPointerException();
            }

            this.metadata = parsedMetadata;
            this.bits |= 8;
            break;
         case 42:
            this.bits |= 16;
            this.description = input.f();
            break;
         // Tag 48 is enabled, the field RequestMessage writes as number 6.
         case 48:
            this.bits |= 32;
            this.enabled = input.e();
            break;
         default:
            // Any other nonzero tag is passed to input.b; a false return stops reading and returns
            // the builder as filled so far.
            if(!input.b(tag)) {
               return this;
            }
         }
      }
   }

   @Override
   public final b a(d input, g registry) {
      return this.mergeFromInput(input, registry);
   }

   @Override
   public final i b() {
      return this.copy();
   }

   @Override
   public final p b(d input, g registry) {
      return this.mergeFromInput(input, registry);
   }

   @Override
   public final b c() {
      return this.copy();
   }

   @Override
   public final Object clone() {
      return this.copy();
   }
}
