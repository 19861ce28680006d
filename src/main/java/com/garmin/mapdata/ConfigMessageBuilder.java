/*
 * Accumulates a config value and its presence bit, then copies both into a new ConfigMessage on
 * build. Values arrive either through mergeFrom from another message or through mergeFromInput,
 * which reads numbered entries from d. The overridden a, b, c and clone methods only forward to
 * those paths or to copy.
 */
package com.garmin.mapdata;

import com.b.a.b;
import com.b.a.d;
import com.b.a.g;
import com.b.a.i;
import com.b.a.p;

public final class ConfigMessageBuilder extends i {
   private int bits;
   private TypedText config;

   ConfigMessageBuilder() {
      this.config = TypedText.getDefaultInstance();
   }

   /**
    * Round-trips through build, so the copy gets its own bits, while the TypedText reference
    * itself is shared with the original.
    */
   private ConfigMessageBuilder copy() {
      return (new ConfigMessageBuilder()).mergeFrom(this.build());
   }

   public final ConfigMessage build() {
      ConfigMessage message = new ConfigMessage('\0');
      int setBits = this.bits;
      int builtBits = 0;
      if((setBits & 1) == 1) {
         builtBits = 1;
      }

      message.config = this.config;
      message.bits = builtBits;
      return message;
   }

   public final ConfigMessageBuilder mergeFrom(ConfigMessage other) {
      // Merging the default instance, or a message without config, leaves this builder unchanged.
      if(other != ConfigMessage.getDefaultInstance() && other.hasConfig()) {
         TypedText otherConfig = other.getConfig();
         // The two values are merged only when this builder already holds a non-default config;
         // otherwise the incoming reference replaces it.
         if((this.bits & 1) == 1 && this.config != TypedText.getDefaultInstance()) {
            this.config = TypedText.newBuilder(this.config).mergeFrom(otherConfig).build();
         } else {
            this.config = otherConfig;
         }

         this.bits |= 1;
      }

      return this;
   }

   private ConfigMessageBuilder mergeFromInput(d input, g registry) {
      while(true) {
         int tag = input.a();
         switch(tag) {
         case 0:
            return this;
         // Tag 10 carries the value ConfigMessage writes under number 1; the builder is seeded
         // with any config already held, so repeated entries build on it.
         case 10:
            TypedTextBuilder configBuilder = TypedText.newBuilder();
            if((this.bits & 1) == 1) {
               configBuilder.mergeFrom(this.config);
            }

            input.a(configBuilder, registry);
            TypedText parsedConfig = configBuilder.build();
            if(parsedConfig == null) {
               throw new NullPointerException();
            }

            this.config = parsedConfig;
            this.bits |= 1;
            break;
         default:
            // Any other nonzero tag is passed to input.b; reading stops when it returns false and
            // continues otherwise.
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
