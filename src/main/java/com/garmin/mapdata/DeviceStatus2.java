/*
 * Carries a result enum at field 1 and six nested fields at fields 11 to 16, with bits 1 through
 * 64 of bitField0 marking which are present. DeviceStatus2Builder fills the package-private
 * fields. isInitialized recurses into the present nested fields, g sums the encoded sizes of
 * present fields, and a passes those fields to an output in ascending field order. The check and
 * the size are each computed once and then cached.
 */
package com.garmin.mapdata;

import com.b.a.e;
import com.b.a.h;

import java.io.IOException;

public final class DeviceStatus2 extends h {
    /**
     * Presence bits: 1 result, 2 units, 4 size, 8 alarm, 16 primarySize, 32 secondarySize, 64
     * animation. The getters ignore these bits and return whatever value is stored.
     */
    int bitField0;

    /**
    * <code>optional .Status result = 1 [default = OK];</code>
    */
   public final boolean hasResult() {
       return (bitField0 & 1) == 1;
   }
   /**
    * <code>optional .Status result = 1 [default = OK];</code>
    */
   Status3 result;
   public final Status3 getResult() {
       return result;
   }

   /**
    * <code>optional .Geometry units = 11;</code>
    */
   public final boolean hasUnits() {
       return (bitField0 & 2) == 2;
   }
   /**
    * <code>optional .Geometry units = 11;</code>
    */
   Geometry units;
   public final Geometry getUnits() {
       return units;
   }

   /**
    * <code>optional .Contact size = 12;</code>
    */
   public final boolean hasSize() {
       return (bitField0 & 4) == 4;
   }
   /**
    * <code>optional .Contact size = 12;</code>
    */
   Contact size;
   public final Contact getSize() {
       return size;
   }

   /**
    * <code>optional .Alarm alarm = 13;</code>
    */
   public final boolean hasAlarm() {
       return (bitField0 & 8) == 8;
   }
   /**
    * <code>optional .Alarm alarm = 13;</code>
    */
   Alarm alarm;
   public final Alarm getAlarm() {
       return alarm;
   }

   /**
    * <code>optional .Contact primary_size = 14;</code>
    */
   public final boolean hasPrimarySize() {
       return (bitField0 & 16) == 16;
   }
   /**
    * <code>optional .Contact primary_size = 14;</code>
    */
   Contact primarySize;
   public final Contact getPrimarySize() {
       return primarySize;
   }

   /**
    * <code>optional .Contact secondary_size = 15;</code>
    */
   public final boolean hasSecondarySize() {
       return (bitField0 & 32) == 32;
   }
   /**
    * <code>optional .Contact secondary_size = 15;</code>
    */
   Contact secondarySize;
   public final Contact getSecondarySize() {
       return secondarySize;
   }

   /**
    * <code>optional .StringOption animation = 16;</code>
    */
   public final boolean hasAnimation() {
       return (bitField0 & 64) == 64;
   }
   /**
    * <code>optional .StringOption animation = 16;</code>
    */
   StringOption animation;
   public final StringOption getAnimation() {
       return animation;
   }

   /**
    * Initialization cache: -1 means not yet computed, 0 means false, 1 means true.
    */
   private byte memoizedIsInitialized = -1;
   public final boolean isInitialized() {
       byte isInitialized = memoizedIsInitialized;
       if (isInitialized == 1) return true;
       if (isInitialized == 0) return false;

       // No field is required. Only present units, size, alarm, primarySize and secondarySize are
       // checked, never result or animation; the first one that fails stores 0, so later calls
       // return false at once.
       if (this.hasUnits()) {
           if (!this.units.isInitialized()) {
               memoizedIsInitialized = 0;
               return false;
           }
       }
       if (this.hasSize()) {
           if (!this.size.isInitialized()) {
               memoizedIsInitialized = 0;
               return false;
           }
       }
       if (this.hasAlarm()) {
           if (!this.alarm.isInitialized()) {
               memoizedIsInitialized = 0;
               return false;
           }
       }
       if (this.hasPrimarySize()) {
           if (!this.primarySize.isInitialized()) {
               memoizedIsInitialized = 0;
               return false;
           }
       }
       if (this.hasSecondarySize()) {
           if (!this.secondarySize.isInitialized()) {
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
           // result is emitted as its getValue() number under field 1, and the same number is used
           // when sizing.
           output.c(1, result.getValue());
       }
       if (((bitField0 & 2) == 2)) {
           output.a(11, units);
       }
       if (((bitField0 & 4) == 4)) {
           output.a(12, size);
       }
       if (((bitField0 & 8) == 8)) {
           output.a(13, alarm);
       }
       if (((bitField0 & 16) == 16)) {
           output.a(14, primarySize);
       }
       if (((bitField0 & 32) == 32)) {
           output.a(15, secondarySize);
       }
       if (((bitField0 & 64) == 64)) {
           output.a(16, animation);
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
           size += e.g(1, result.getValue());
       }
       if (((bitField0 & 2) == 2)) {
           size += e.b(11, units);
       }
       if (((bitField0 & 4) == 4)) {
           // this.size is needed here because the local int size shadows the Contact field within
           // this method.
           size += e.b(12, this.size);
       }
       if (((bitField0 & 8) == 8)) {
           size += e.b(13, alarm);
       }
       if (((bitField0 & 16) == 16)) {
           size += e.b(14, primarySize);
       }
       if (((bitField0 & 32) == 32)) {
           size += e.b(15, secondarySize);
       }
       if (((bitField0 & 64) == 64)) {
           size += e.b(16, animation);
       }
       memoizedSerializedSize = size;
       return size;
   }

   public static DeviceStatus2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
    private static final DeviceStatus2 DEFAULT_INSTANCE;
    static {
        // The byte constructor skips super((byte) 0). Every field gets its type's default, but
        // bitField0 stays 0, so each has method returns false while getResult still returns OK.
        DEFAULT_INSTANCE = new DeviceStatus2((byte) 0);
        DEFAULT_INSTANCE.result = Status3.OK;
        DEFAULT_INSTANCE.units = Geometry.getDefaultInstance();
        DEFAULT_INSTANCE.size = Contact.getDefaultInstance();
        DEFAULT_INSTANCE.alarm = Alarm.getDefaultInstance();
        DEFAULT_INSTANCE.primarySize = Contact.getDefaultInstance();
        DEFAULT_INSTANCE.secondarySize = Contact.getDefaultInstance();
        DEFAULT_INSTANCE.animation = StringOption.getDefaultInstance();
    }
    // Used by the builder.
    DeviceStatus2(char unused) {
        this();
    }
    private DeviceStatus2() {
        super((byte) 0);
    }
    // Used only for the default instance.
    private DeviceStatus2(byte unused) {
    }
    public static DeviceStatus2Builder newBuilder() {
        return new DeviceStatus2Builder();
    }
    public static DeviceStatus2Builder newBuilderFrom(DeviceStatus2 prototype) {
        return new DeviceStatus2Builder().mergeFrom(prototype);
    }
}
