/*
 * Assembles a ResultMessage, but its bits differ from the message's: 1 is status, 2 says items is
 * a mutable copy owned by this builder, 4 is message and 8 is extras. build remaps 1, 4 and 8 onto
 * the message's 1, 2 and 4 and freezes the list. mergeFrom and mergeFromInput both route list
 * changes through ensureItemsMutable, so a list borrowed from another message or an earlier build
 * is copied before it is changed.
 */
package com.garmin.mapdata;

import com.b.a.b;
import com.b.a.d;
import com.b.a.g;
import com.b.a.i;
import com.b.a.p;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ResultMessageBuilder extends i {
   private int bits;
   private ResultCode status;
   /**
    * May be the empty list, a list shared with a built or merged message, or, when bit 2 is set,
    * an ArrayList owned by this builder.
    */
   private List items;
   private Object message;
   private ResultExtras extras;

   ResultMessageBuilder() {
      this.status = ResultCode.OK;
      this.items = Collections.emptyList();
      this.message = "";
      this.extras = ResultExtras.getDefaultInstance();
   }

   /**
    * The build inside copy also freezes this builder's list, so the original builder copies it
    * again on its next item change.
    */
   private ResultMessageBuilder copy() {
      return (new ResultMessageBuilder()).mergeFrom(this.build());
   }

   public final ResultMessage build() {
      ResultMessage result = new ResultMessage('\0');
      int setBits = this.bits;
      int builtBits = 0;
      if((setBits & 1) == 1) {
         builtBits = 1;
      }

      result.status = this.status;
      // Wrapping the list and clearing bit 2 hands it to the message; a later add on this builder
      // first makes a fresh ArrayList instead of changing the built message's list.
      if((this.bits & 2) == 2) {
         this.items = Collections.unmodifiableList(this.items);
         this.bits &= -3;
      }

      result.items = this.items;
      // Example: builder bits 13 (status, message and extras set, list not owned) give message
      // bits 7; bit 2 never reaches the message.
      if((this.bits & 4) == 4) {
         builtBits |= 2;
      }

      result.message = this.message;
      if((this.bits & 8) == 8) {
         builtBits |= 4;
      }

      result.extras = this.extras;
      result.bits = builtBits;
      return result;
   }

   public final ResultMessageBuilder mergeFrom(ResultMessage other) {
      if(other != ResultMessage.getDefaultInstance()) {
         if(other.hasStatus()) {
            ResultCode otherStatus = other.getStatus();
            if(otherStatus == null) {
               throw new NullPointerException();
            }

            this.bits |= 1;
            this.status = otherStatus;
         }

         // An empty builder list simply borrows the incoming list and marks it as not owned; a
         // non-empty one is copied if needed and extended, so items accumulate across merges.
         if(!other.items.isEmpty()) {
            if(this.items.isEmpty()) {
               this.items = other.items;
               this.bits &= -3;
            } else {
               this.ensureItemsMutable();
               this.items.addAll(other.items);
            }
         }

         if(other.hasMessage()) {
            String otherMessage = other.getMessage();
            if(otherMessage == null) {
               throw new NullPointerException();
            }

            this.bits |= 4;
            this.message = otherMessage;
         }

         if(other.hasExtras()) {
            ResultExtras otherExtras = other.getExtras();
            // Extras merge only into a held, non-default value; otherwise the incoming reference
            // is taken.
            if((this.bits & 8) == 8 && this.extras != ResultExtras.getDefaultInstance()) {
               this.extras = ResultExtras.newBuilderFrom(this.extras).mergeFrom(otherExtras).build();
            } else {
               this.extras = otherExtras;
            }

            this.bits |= 8;
         }
      }

      return this;
   }

   private ResultMessageBuilder mergeFromInput(d input, g registry) {
      while(true) {
         int tag = input.a();
         switch(tag) {
         case 0:
            return this;
         // An unrecognized status number leaves status and bit 1 unchanged, because forNumber
         // returns null for it.
         case 8:
            int number = input.h();
            ResultCode code = ResultCode.forNumber(number);
            if(code != null) {
               this.bits |= 1;
               this.status = code;
            }
            break;
         case 18:
            // Each tag 18 appends one more item; unlike the single nested fields, nothing is
            // merged with earlier entries.
            ProductSubscriptionBuilder itemBuilder = ProductSubscription.newBuilder();
            input.a(itemBuilder, registry);
            ProductSubscription item = itemBuilder.buildPartial();
            if(item == null) {
               throw new NullPointerException();
            }

            this.ensureItemsMutable();
            this.items.add(item);
            break;
         // Tag 26 sets builder bit 4, which build turns into message bit 2.
         case 26:
            this.bits |= 4;
            this.message = input.f();
            break;
         case 34:
            ResultExtrasBuilder extrasBuilder = ResultExtras.newBuilder();
            if((this.bits & 8) == 8) {
               extrasBuilder.mergeFrom(this.extras);
            }

            input.a(extrasBuilder, registry);
            ResultExtras parsedExtras = extrasBuilder.build();
            if(parsedExtras == null) {
               throw new NullPointerException();
            }

            this.extras = parsedExtras;
            this.bits |= 8;
            break;
         default:
            if(!input.b(tag)) {
               return this;
            }
         }
      }
   }

   // Copies the shared item list before the first change.
   private void ensureItemsMutable() {
      // Without this copy, an add would change the list of the message it came from, or throw on
      // an empty or unmodifiable list.
      if((this.bits & 2) != 2) {
         this.items = new ArrayList(this.items);
         this.bits |= 2;
      }

   }

   /**
    * Both parse entry points forward to mergeFromInput, and b(), c() and clone() all return
    * copy().
    */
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
