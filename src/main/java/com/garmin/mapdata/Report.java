/*
 * Holds a message with four optional text fields, a list of ReportItem entries and two optional
 * flags. Presence for the scalar fields lives in bitField0_, while the list is written whenever it
 * has elements. Text getters decode lazily, and the private byte getters convert and store the
 * other form. g() sums and caches the encoded size, a(output) calls it and then writes fields 1 to
 * 7, and itemsValid caches whether every item reports itself initialized. ReportBuilder fills the
 * package-level fields directly through build.
 */
package com.garmin.mapdata;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class Report extends com.b.a.h {
   private static final Report DEFAULT_INSTANCE;
   /**
    * Message bits: 1 title, 2 subtitle, 4 caption, 8 footer, 16 selected, 32 primary. Example: 5
    * means title and caption are present.
    */
   int bitField0_;
   Object title;
   Object subtitle;
   Object caption;
   /**
    * A repeated field with no presence bit. The default instance uses Collections.emptyList(), and
    * an empty list means nothing is written for field 2.
    */
   List items;
   Object footer;
   boolean selected;
   boolean primary;
   /**
    * Cache for itemsValid: -1 unknown, 0 false, 1 true.
    */
   private byte memoizedIsInitialized;
   private int memoizedSerializedSize;

   static {
      DEFAULT_INSTANCE = new Report((byte)0);
      DEFAULT_INSTANCE.title = "";
      DEFAULT_INSTANCE.subtitle = "";
      DEFAULT_INSTANCE.caption = "";
      DEFAULT_INSTANCE.items = Collections.emptyList();
      DEFAULT_INSTANCE.footer = "";
      DEFAULT_INSTANCE.selected = false;
      DEFAULT_INSTANCE.primary = false;
   }

   Report(char ignored) {
      this();
   }

   private Report() {
      super((byte)0);
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
   }

   /**
    * Skips super((byte)0); only the static initializer uses this constructor, to build
    * DEFAULT_INSTANCE.
    */
   private Report(byte ignored) {
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
   }

   public static Report getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public final boolean hasTitle() {
      int bits = this.bitField0_;
      boolean result = false;
      if((bits & 1) == 1) {
         result = true;
      }

      return result;
   }

   /**
    * Returns the String form. A com.b.a.c value is decoded with c() and cached back only when
    * com.b.a.j.a accepts it, so a rejected value is decoded on every call. The other text getters
    * follow the same pattern.
    */
   public final String getTitle() {
      Object current = this.title;
      if(current instanceof String) {
         current = (String)current;
      } else {
         com.b.a.c bytes = (com.b.a.c)current;
         String text = bytes.c();
         if(com.b.a.j.a(bytes)) {
            this.title = text;
         }

         current = text;
      }

      return (String)current;
   }

   private com.b.a.c getTitleBytes() {
      Object current = this.title;
      if(current instanceof String) {
         current = com.b.a.c.a((String)current);
         this.title = current;
      }

      return (com.b.a.c)current;
   }

   public final boolean hasSubtitle() {
      boolean result = false;
      if((this.bitField0_ & 2) == 2) {
         result = true;
      }

      return result;
   }

   public final String getSubtitle() {
      Object current = this.subtitle;
      if(current instanceof String) {
         current = (String)current;
      } else {
         com.b.a.c bytes = (com.b.a.c)current;
         String text = bytes.c();
         if(com.b.a.j.a(bytes)) {
            this.subtitle = text;
         }

         current = text;
      }

      return (String)current;
   }

   private com.b.a.c getSubtitleBytes() {
      Object current = this.subtitle;
      if(current instanceof String) {
         current = com.b.a.c.a((String)current);
         this.subtitle = current;
      }

      return (com.b.a.c)current;
   }

   public final boolean hasCaption() {
      boolean result = false;
      if((this.bitField0_ & 4) == 4) {
         result = true;
      }

      return result;
   }

   public final String getCaption() {
      Object current = this.caption;
      if(current instanceof String) {
         current = (String)current;
      } else {
         com.b.a.c bytes = (com.b.a.c)current;
         String text = bytes.c();
         if(com.b.a.j.a(bytes)) {
            this.caption = text;
         }

         current = text;
      }

      return (String)current;
   }

   private com.b.a.c getCaptionBytes() {
      Object current = this.caption;
      if(current instanceof String) {
         current = com.b.a.c.a((String)current);
         this.caption = current;
      }

      return (com.b.a.c)current;
   }

   public final boolean hasFooter() {
      boolean result = false;
      if((this.bitField0_ & 8) == 8) {
         result = true;
      }

      return result;
   }

   public final String getFooter() {
      Object current = this.footer;
      if(current instanceof String) {
         current = (String)current;
      } else {
         com.b.a.c bytes = (com.b.a.c)current;
         String text = bytes.c();
         if(com.b.a.j.a(bytes)) {
            this.footer = text;
         }

         current = text;
      }

      return (String)current;
   }

   private com.b.a.c getFooterBytes() {
      Object current = this.footer;
      if(current instanceof String) {
         current = com.b.a.c.a((String)current);
         this.footer = current;
      }

      return (com.b.a.c)current;
   }

   public final boolean hasSelected() {
      boolean result = false;
      if((this.bitField0_ & 16) == 16) {
         result = true;
      }

      return result;
   }

   public final boolean getSelected() {
      return this.selected;
   }

   public final boolean hasPrimary() {
      boolean result = false;
      if((this.bitField0_ & 32) == 32) {
         result = true;
      }

      return result;
   }

   public final boolean getPrimary() {
      return this.primary;
   }

   /**
    * Checks each item's isInitialized in list order and stops at the first false. An empty list
    * caches 1. Example: for items [ok, bad, ok], index 1 fails, so 0 is cached and index 2 is
    * never checked.
    */
   public final boolean itemsValid() {
      boolean result = false;
      byte cached = this.memoizedIsInitialized;
      if(cached != -1) {
         if(cached == 1) {
            result = true;
         }
      } else {
         int index = 0;

         while(true) {
            if(index < this.items.size()) {
               if(((ReportItem)this.items.get(index)).isInitialized()) {
                  ++index;
                  continue;
               }

               this.memoizedIsInitialized = 0;
               break;
            }

            this.memoizedIsInitialized = 1;
            result = true;
            break;
         }
      }

      return result;
   }

   @Override
   public final void a(com.b.a.e output) throws IOException {
      // Runs g() first, so every present text field is already in its com.b.a.c form and the size
      // is cached before anything is written.
      this.g();
      com.b.a.c titleBytes;
      if((this.bitField0_ & 1) == 1) {
         titleBytes = this.getTitleBytes();
         output.a(1, titleBytes);
      }

      // Items are written after the title as field 2, one write per element in list order, with no
      // bit check.
      for(int index = 0; index < this.items.size(); ++index) {
         com.b.a.o item = (com.b.a.o)this.items.get(index);
         output.a(2, item);
      }

      if((this.bitField0_ & 2) == 2) {
         com.b.a.c subtitleBytes = this.getSubtitleBytes();
         output.a(3, subtitleBytes);
      }

      if((this.bitField0_ & 4) == 4) {
         com.b.a.c captionBytes = this.getCaptionBytes();
         output.a(4, captionBytes);
      }

      if((this.bitField0_ & 8) == 8) {
         com.b.a.c footerBytes = this.getFooterBytes();
         output.a(5, footerBytes);
      }

      // Flag bits 16 and 32 map to field numbers 6 and 7.
      if((this.bitField0_ & 16) == 16) {
         boolean selectedValue = this.selected;
         output.a(6, selectedValue);
      }

      if((this.bitField0_ & 32) == 32) {
         boolean primaryValue = this.primary;
         output.a(7, primaryValue);
      }

   }

   @Override
   public final int g() {
      int size = this.memoizedSerializedSize;
      int total;
      int fieldSize;
      // Computed only once. Example: with bitField0_ = 9 and two items, the total is the title
      // size plus the two item sizes plus the footer size.
      if(size == -1) {
         if((this.bitField0_ & 1) == 1) {
            com.b.a.c titleBytes = this.getTitleBytes();
            total = com.b.a.e.b(1, titleBytes) + 0;
         } else {
            total = 0;
         }

         for(int index = 0; index < this.items.size(); ++index) {
            com.b.a.o item = (com.b.a.o)this.items.get(index);
            int itemSize = com.b.a.e.b(2, item);
            total += itemSize;
         }

         if((this.bitField0_ & 2) == 2) {
            com.b.a.c subtitleBytes = this.getSubtitleBytes();
            fieldSize = com.b.a.e.b(3, subtitleBytes);
            total += fieldSize;
         }

         if((this.bitField0_ & 4) == 4) {
            com.b.a.c captionBytes = this.getCaptionBytes();
            fieldSize = com.b.a.e.b(4, captionBytes);
            total += fieldSize;
         }

         if((this.bitField0_ & 8) == 8) {
            com.b.a.c footerBytes = this.getFooterBytes();
            fieldSize = com.b.a.e.b(5, footerBytes);
            total += fieldSize;
         }

         if((this.bitField0_ & 16) == 16) {
            // For the boolean fields, the size call receives only the field number, not the value.
            fieldSize = com.b.a.e.b(6);
            total += fieldSize;
         }

         if((this.bitField0_ & 32) == 32) {
            fieldSize = com.b.a.e.b(7);
            total += fieldSize;
         }

         this.memoizedSerializedSize = total;
         size = total;
      }

      return size;
   }

   public static ReportBuilder newBuilder() {
      return new ReportBuilder();
   }
}
