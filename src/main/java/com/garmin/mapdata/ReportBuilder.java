package com.garmin.mapdata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReportBuilder extends com.b.a.i {
   private int bitField0_;
   private Object title;
   private Object subtitle;
   private Object caption;
   private List items;
   private Object footer;
   private boolean selected;
   private boolean primary;

   @Override
   public final com.b.a.b a(com.b.a.d input, com.b.a.g registry) {
      return this.readFrom(input, registry);
   }

   @Override
   public final com.b.a.i b() {
      return this.copy();
   }

   @Override
   public final com.b.a.p b(com.b.a.d input, com.b.a.g registry) {
      return this.readFrom(input, registry);
   }

   @Override
   public final com.b.a.b c() {
      return this.copy();
   }

   @Override
   public final Object clone() {
      return this.copy();
   }

   ReportBuilder() {
      this.title = "";
      this.subtitle = "";
      this.caption = "";
      this.items = Collections.emptyList();
      this.footer = "";
   }

   private ReportBuilder copy() {
      ReportBuilder result = new ReportBuilder();
      Report message = this.build();
      if(message != Report.getDefaultInstance()) {
         String text;
         if(message.hasTitle()) {
            text = message.getTitle();
            if(text == null) {
               throw new NullPointerException();
            }

            result.bitField0_ |= 1;
            result.title = text;
         }

         if(message.hasSubtitle()) {
            text = message.getSubtitle();
            if(text == null) {
               throw new NullPointerException();
            }

            result.bitField0_ |= 2;
            result.subtitle = text;
         }

         if(message.hasCaption()) {
            text = message.getCaption();
            if(text == null) {
               throw new NullPointerException();
            }

            result.bitField0_ |= 4;
            result.caption = text;
         }

         if(!message.items.isEmpty()) {
            if(result.items.isEmpty()) {
               result.items = message.items;
               result.bitField0_ &= -9;
            } else {
               result.ensureItemsMutable();
               result.items.addAll(message.items);
            }
         }

         if(message.hasFooter()) {
            text = message.getFooter();
            if(text == null) {
               throw new NullPointerException();
            }

            result.bitField0_ |= 16;
            result.footer = text;
         }

         boolean flagValue;
         if(message.hasSelected()) {
            flagValue = message.getSelected();
            result.bitField0_ |= 32;
            result.selected = flagValue;
         }

         if(message.hasPrimary()) {
            flagValue = message.getPrimary();
            result.bitField0_ |= 64;
            result.primary = flagValue;
         }
      }

      return result;
   }

   public final Report build() {
      Report result = new Report('\u0000');
      int resultBits = 0;
      int builderBits = this.bitField0_;
      if((builderBits & 1) == 1) {
         resultBits = 1;
      }

      result.title = this.title;
      int partialBits = resultBits;
      if((builderBits & 2) == 2) {
         partialBits = resultBits | 2;
      }

      result.subtitle = this.subtitle;
      resultBits = partialBits;
      if((builderBits & 4) == 4) {
         resultBits = partialBits | 4;
      }

      result.caption = this.caption;
      if((this.bitField0_ & 8) == 8) {
         this.items = Collections.unmodifiableList(this.items);
         this.bitField0_ &= -9;
      }

      result.items = this.items;
      int nextBits = resultBits;
      if((builderBits & 16) == 16) {
         nextBits = resultBits | 8;
      }

      result.footer = this.footer;
      resultBits = nextBits;
      if((builderBits & 32) == 32) {
         resultBits = nextBits | 16;
      }

      boolean flagValue = this.selected;
      result.selected = flagValue;
      nextBits = resultBits;
      if((builderBits & 64) == 64) {
         nextBits = resultBits | 32;
      }

      flagValue = this.primary;
      result.primary = flagValue;
      result.bitField0_ = nextBits;
      return result;
   }

   private ReportBuilder readFrom(com.b.a.d input, com.b.a.g registry) {
      while(true) {
         int tag = input.a();
         switch(tag) {
         case 0:
            return this;
         case 10:
            this.bitField0_ |= 1;
            this.title = input.f();
            break;
         case 18:
            ReportItemBuilder itemBuilder = ReportItem.newBuilder();
            input.a(itemBuilder, registry);
            ReportItem item = itemBuilder.build();
            if(item == null) {
               throw new NullPointerException();
            }

            this.ensureItemsMutable();
            this.items.add(item);
            break;
         case 26:
            this.bitField0_ |= 2;
            this.subtitle = input.f();
            break;
         case 34:
            this.bitField0_ |= 4;
            this.caption = input.f();
            break;
         case 42:
            this.bitField0_ |= 16;
            this.footer = input.f();
            break;
         case 48:
            this.bitField0_ |= 32;
            boolean selectedValue = input.e();
            this.selected = selectedValue;
            break;
         case 56:
            this.bitField0_ |= 64;
            boolean primaryValue = input.e();
            this.primary = primaryValue;
            break;
         default:
            if(!input.b(tag)) {
               return this;
            }
         }
      }
   }

   private void ensureItemsMutable() {
      if((this.bitField0_ & 8) != 8) {
         this.items = new ArrayList(this.items);
         this.bitField0_ |= 8;
      }

   }
}
