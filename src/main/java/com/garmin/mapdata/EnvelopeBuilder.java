/*
 * Builds an Envelope from two nested values, a ResultMessage result and an Interval settings, with
 * presence tracked in flags: 1 for result and 2 for settings. Values come from mergeFrom on an
 * existing Envelope or from mergeFromInput, which reads tags 10 and 18 from d. build copies the
 * references and the two flag bits into a new Envelope. The a, b, c and clone overrides only
 * forward to mergeFromInput or copy.
 */
package com.garmin.mapdata;

import com.b.a.b;
import com.b.a.d;
import com.b.a.g;
import com.b.a.i;
import com.b.a.p;

public final class EnvelopeBuilder extends i {
   private ResultMessage result;
   private Interval settings;
   private int flags;

   /**
    * Starts from both default instances so neither field is null, while flags 0 marks both as
    * unset.
    */
   EnvelopeBuilder() {
      this.result = ResultMessage.getDefaultInstance();
      this.settings = Interval.getDefaultInstance();
   }

   private EnvelopeBuilder copy() {
      return (new EnvelopeBuilder()).mergeFrom(this.build());
   }

   public final Envelope build() {
      Envelope envelope = new Envelope('\0');
      int setFlags = this.flags;
      int builtFlags = 0;
      if((setFlags & 1) == 1) {
         builtFlags = 1;
      }

      // Only bits 1 and 2 are carried over; for example, flags 2 yields an Envelope with only
      // settings marked present.
      if((setFlags & 2) == 2) {
         builtFlags |= 2;
      }

      envelope.result = this.result;
      envelope.settings = this.settings;
      envelope.flags = builtFlags;
      return envelope;
   }

   public final EnvelopeBuilder mergeFrom(Envelope other) {
      if(other != Envelope.getDefaultInstance()) {
         if(other.hasResult()) {
            ResultMessage otherResult = other.getResult();
            // Merge into the held result only when one was set and it is not the shared default;
            // otherwise take the incoming reference.
            if((this.flags & 1) == 1 && this.result != ResultMessage.getDefaultInstance()) {
               this.result = ResultMessage.newBuilderFrom(this.result).mergeFrom(otherResult).build();
            } else {
               this.result = otherResult;
            }

            this.flags |= 1;
         }

         if(other.hasSettings()) {
            Interval otherSettings = other.getSettings();
            if((this.flags & 2) == 2 && this.settings != Interval.getDefaultInstance()) {
               this.settings = Interval.newBuilder(this.settings).mergeFrom(otherSettings).build();
            } else {
               this.settings = otherSettings;
            }

            this.flags |= 2;
         }
      }

      return this;
   }

   private EnvelopeBuilder mergeFromInput(d input, g registry) {
      while(true) {
         int tag = input.a();
         switch(tag) {
         case 0:
            return this;
         // Tag 10 is result and tag 18 is settings; each nested builder is first seeded with the
         // value already held when its flag is set, so a second occurrence builds on the first.
         case 10:
            ResultMessageBuilder resultBuilder = ResultMessage.newBuilder();
            if((this.flags & 1) == 1) {
               resultBuilder.mergeFrom(this.result);
            }

            input.a(resultBuilder, registry);
            ResultMessage parsedResult = resultBuilder.build();
            if(parsedResult == null) {
               throw new NullPointerException();
            }

            this.result = parsedResult;
            this.flags |= 1;
            break;
         case 18:
            IntervalBuilder settingsBuilder = Interval.newBuilder();
            if((this.flags & 2) == 2) {
               settingsBuilder.mergeFrom(this.settings);
            }

            input.a(settingsBuilder, registry);
            Interval parsedSettings = settingsBuilder.build();
            if(parsedSettings == null) {
               throw new NullPointerException();
            }

            this.settings = parsedSettings;
            this.flags |= 2;
            break;
         default:
            // Unknown tags go to input.b, and a false return ends reading with the builder as
            // filled so far.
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
