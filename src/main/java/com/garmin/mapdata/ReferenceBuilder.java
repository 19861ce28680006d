package com.garmin.mapdata;

public final class ReferenceBuilder extends com.b.a.i {
   private int bitField0_;
   private Object value;
   private int count;

   @Override
   public final com.b.a.b a(com.b.a.d input, com.b.a.g registry) {
      return this.readFrom(input);
   }

   @Override
   public final com.b.a.i b() {
      return this.copy();
   }

   @Override
   public final com.b.a.p b(com.b.a.d input, com.b.a.g registry) {
      return this.readFrom(input);
   }

   @Override
   public final com.b.a.b c() {
      return this.copy();
   }

   @Override
   public final Object clone() {
      return this.copy();
   }

   ReferenceBuilder() {
      this.value = "";
   }

   private ReferenceBuilder copy() {
      ReferenceBuilder result = new ReferenceBuilder();
      Reference message = this.build();
      if(message != Reference.getDefaultInstance()) {
         if(message.hasValue()) {
            String text = message.getValue();
            if(text == null) {
               throw new NullPointerException();
            }

            result.bitField0_ |= 1;
            result.value = text;
         }

         if(message.hasCount()) {
            int countValue = message.getCount();
            result.bitField0_ |= 2;
            result.count = countValue;
         }
      }

      return result;
   }

   public final Reference build() {
      Reference result = new Reference('\u0000');
      int resultBits = 0;
      int builderBits = this.bitField0_;
      if((builderBits & 1) == 1) {
         resultBits = 1;
      }

      result.value = this.value;
      int finalBits = resultBits;
      if((builderBits & 2) == 2) {
         finalBits = resultBits | 2;
      }

      int countValue = this.count;
      result.count = countValue;
      result.bitField0_ = finalBits;
      return result;
   }

   private ReferenceBuilder readFrom(com.b.a.d input) {
      while(true) {
         int tag = input.a();
         switch(tag) {
         case 0:
            return this;
         case 10:
            this.bitField0_ |= 1;
            this.value = input.f();
            break;
         case 16:
            this.bitField0_ |= 2;
            int countValue = input.g();
            this.count = countValue;
            break;
         default:
            if(!input.b(tag)) {
               return this;
            }
         }
      }
   }
}
