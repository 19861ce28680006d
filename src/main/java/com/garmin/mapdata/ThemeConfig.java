/*
 * Holds a region enum at field 1 and six nested fields at fields 11 to 16, with bits 1 through 64
 * of bitField0 marking which are present. ThemeConfigBuilder writes the package-private fields and
 * the mask. isInitialized checks present display and font, g sums the encoded sizes of present
 * fields, and a passes those fields to an output in ascending field order. The check and the size
 * are cached per instance on first call, so later field changes are not reflected.
 */
package com.garmin.mapdata;

import com.b.a.e;
import com.b.a.h;

import java.io.IOException;

public final class ThemeConfig extends h {
    /**
     * Presence bits: 1 region, 2 display, 4 layout, 8 font, 16 color, 32 border, 64 shadow. The
     * getters return the stored value regardless of these bits.
     */
    int bitField0;

    /**
    * <code>optional .ByteStrings region = 1;</code>
    */
   public final boolean hasRegion() {
       return (bitField0 & 1) == 1;
   }
   /**
    * <code>optional .ByteStrings region = 1;</code>
    */
   ByteStrings region;
   public final ByteStrings getRegion() {
       return region;
   }

   /**
    * <code>optional .VehicleInfo display = 11;</code>
    */
   public final boolean hasDisplay() {
       return (bitField0 & 2) == 2;
   }
   /**
    * <code>optional .VehicleInfo display = 11;</code>
    */
   VehicleInfo display;
   public final VehicleInfo getDisplay() {
       return display;
   }

   /**
    * <code>optional .Layout layout = 12;</code>
    */
   public final boolean hasLayout() {
       return (bitField0 & 4) == 4;
   }
   /**
    * <code>optional .Layout layout = 12;</code>
    */
   Layout layout;
   public final Layout getLayout() {
       return layout;
   }

   /**
    * <code>optional .Font font = 13;</code>
    */
   public final boolean hasFont() {
       return (bitField0 & 8) == 8;
   }
   /**
    * <code>optional .Font font = 13;</code>
    */
   Font font;
   public final Font getFont() {
       return font;
   }

   /**
    * <code>optional .Settings color = 14;</code>
    */
   public final boolean hasColor() {
       return (bitField0 & 16) == 16;
   }
   /**
    * <code>optional .Settings color = 14;</code>
    */
   Settings color;
   public final Settings getColor() {
       return color;
   }

   /**
    * <code>optional .SegmentList border = 15;</code>
    */
   public final boolean hasBorder() {
       return (bitField0 & 32) == 32;
   }
   /**
    * <code>optional .SegmentList border = 15;</code>
    */
   SegmentList border;
   public final SegmentList getBorder() {
       return border;
   }

   /**
    * <code>optional .BoolOption shadow = 16;</code>
    */
   public final boolean hasShadow() {
       return (bitField0 & 64) == 64;
   }
   /**
    * <code>optional .BoolOption shadow = 16;</code>
    */
   BoolOption shadow;
   public final BoolOption getShadow() {
       return shadow;
   }

   /**
    * Initialization cache: -1 means not yet computed, 0 means false, 1 means true.
    */
   private byte memoizedIsInitialized = -1;
   public final boolean isInitialized() {
       byte isInitialized = memoizedIsInitialized;
       if (isInitialized == 1) return true;
       if (isInitialized == 0) return false;

       // Only present display and font are checked; region, layout, color, border and shadow can
       // never make this fail. A config whose layout is not initialized therefore still returns
       // true if display and font pass.
       if (this.hasDisplay()) {
           if (!this.display.isInitialized()) {
               memoizedIsInitialized = 0;
               return false;
           }
       }
       if (this.hasFont()) {
           if (!this.font.isInitialized()) {
               memoizedIsInitialized = 0;
               return false;
           }
       }
       memoizedIsInitialized = 1;
       return true;
   }

   public final void a(e output) throws IOException {
       // Fills the size cache before output sees any field; the returned size is not used here.
       g();
       if (((bitField0 & 1) == 1)) {
           // region goes out as its getNumber() value under field 1, and the same number is used
           // when sizing.
           output.c(1, region.getNumber());
       }
       if (((bitField0 & 2) == 2)) {
           output.a(11, display);
       }
       if (((bitField0 & 4) == 4)) {
           output.a(12, layout);
       }
       if (((bitField0 & 8) == 8)) {
           output.a(13, font);
       }
       if (((bitField0 & 16) == 16)) {
           output.a(14, color);
       }
       if (((bitField0 & 32) == 32)) {
           output.a(15, border);
       }
       if (((bitField0 & 64) == 64)) {
           output.a(16, shadow);
       }
   }

   /**
    * -1 means not yet computed; once a size is stored, it is returned without reading the fields
    * again.
    */
   private int memoizedSerializedSize = -1;
   public final int g() {
       int size = memoizedSerializedSize;
       if (size != -1) return size;

       size = 0;
       if (((bitField0 & 1) == 1)) {
           size += e.g(1, region.getNumber());
       }
       if (((bitField0 & 2) == 2)) {
           size += e.b(11, display);
       }
       if (((bitField0 & 4) == 4)) {
           size += e.b(12, layout);
       }
       if (((bitField0 & 8) == 8)) {
           size += e.b(13, font);
       }
       if (((bitField0 & 16) == 16)) {
           size += e.b(14, color);
       }
       if (((bitField0 & 32) == 32)) {
           size += e.b(15, border);
       }
       if (((bitField0 & 64) == 64)) {
           size += e.b(16, shadow);
       }
       memoizedSerializedSize = size;
       return size;
   }

   public static ThemeConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
    private static final ThemeConfig DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new ThemeConfig((byte) 0);
        // The byte constructor skips super((byte) 0). region defaults to US and each nested field
        // to its type's default instance, but bitField0 stays 0, so each has method returns false.
        DEFAULT_INSTANCE.region = ByteStrings.US;
        DEFAULT_INSTANCE.display = VehicleInfo.getDefaultInstance();
        DEFAULT_INSTANCE.layout = Layout.getDefaultInstance();
        DEFAULT_INSTANCE.font = Font.getDefaultInstance();
        DEFAULT_INSTANCE.color = Settings.getDefaultInstance();
        DEFAULT_INSTANCE.border = SegmentList.getDefaultInstance();
        DEFAULT_INSTANCE.shadow = BoolOption.getDefaultInstance();
    }
    // Used by the builder.
    ThemeConfig(char unused) {
        this();
    }
    private ThemeConfig() {
        super((byte) 0);
    }
    // Used only for the default instance.
    private ThemeConfig(byte unused) {
    }
    public static ThemeConfigBuilder newBuilder() {
        return new ThemeConfigBuilder();
    }
    public static ThemeConfigBuilder newBuilderFrom(ThemeConfig prototype) {
        return new ThemeConfigBuilder().mergeFrom(prototype);
    }
}
