/*
 * Models a message with a name string, a scope enum and a nested settings value, with bits 1, 2
 * and 4 of bitField marking which were set. ConfigRequestBuilder2 fills the package-private fields
 * and the mask. isInitialized requires name and recurses into present settings, g sums the encoded
 * size of present fields, and a passes those fields to an output in field-number order. Both the
 * check and the size are cached on first use, so later field changes are not reflected.
 */
package com.garmin.mapdata;

import com.b.a.c;
import com.b.a.e;
import com.b.a.h;
import com.b.a.j;

import java.io.IOException;

public final class ConfigRequest2 extends h {
    int bitField;

    /**
    * <code>optional string name = 1;</code>
    */
   public final boolean hasName() {
       return ((bitField & 1) == 1);
   }
   /**
    * <code>optional string name = 1;</code>
    */
   Object name_;
   /**
    * name_ holds either a String or a c. A c is converted with c() on each call, and the resulting
    * String is stored back only when j.a(bs) is true, so later calls can skip the conversion.
    */
   public final String getName() {
       Object ref = name_;
       if (ref instanceof String) {
           return (String) ref;
       } else {
           c bs = (c) ref;
           String s = bs.c();
           if (j.a(bs)) {
               name_ = s;
           }
           return s;
       }
   }

   /**
    * Works the reverse way from getName: a String is converted with c.a and cached, so after
    * serializing, name_ holds the c form.
    */
   private c getNameBytes() {
       Object ref = name_;
       if (ref instanceof String) {
           c b =
               c.a((String) ref);
           name_ = b;
           return b;
       } else {
           return (c) ref;
       }
   }

   /**
    * <code>optional .UpdateType scope = 2 [default = ALL];</code>
    */
   public final boolean hasScope() {
       return ((bitField & 2) == 2);
   }
   /**
    * <code>optional .UpdateType scope = 2 [default = ALL];</code>
    */
   UpdateType scope;
   public final UpdateType getScope() {
       return scope;
   }

   /**
    * <code>optional .ConfigSettings settings = 3;</code>
    */
   public final boolean hasSettings() {
       return ((bitField & 4) == 4);
   }
   /**
    * <code>optional .ConfigSettings settings = 3;</code>
    */
   ConfigSettings settings;
   public final ConfigSettings getSettings() {
       return settings;
   }

   /**
    * Initialization cache: -1 means not yet computed, 0 means false, 1 means true.
    */
   private byte memoizedIsInitialized = -1;
   public final boolean isInitialized() {
       byte isInitialized = memoizedIsInitialized;
       if (isInitialized == 1) return true;
       if (isInitialized == 0) return false;

       // name is the only required field, so scope and settings alone never make the message
       // initialized.
       if (!this.hasName()) {
           memoizedIsInitialized = 0;
           return false;
       }
       if (this.hasSettings()) {
           if (!this.settings.isInitialized()) {
               memoizedIsInitialized = 0;
               return false;
           }
       }
       memoizedIsInitialized = 1;
       return true;
   }

   public final void a(e output) throws IOException {
       // Fills the size cache before any field reaches output; the returned size is not used here.
       g();
       if (((bitField & 1) == 1)) {
           output.a(1, getNameBytes());
       }
       if (((bitField & 2) == 2)) {
           output.c(2, scope.getValue());
       }
       if (((bitField & 4) == 4)) {
           output.a(3, settings);
       }
   }

   private int memoizedSerializedSize = -1;
   public final int g() {
       int size = memoizedSerializedSize;
       if (size != -1) return size;

       size = 0;
       if (((bitField & 1) == 1)) {
           size += e.b(1, getNameBytes());
       }
       if (((bitField & 2) == 2)) {
           size += e.g(2, scope.getValue());
       }
       if (((bitField & 4) == 4)) {
           size += e.b(3, settings);
       }
       memoizedSerializedSize = size;
       return size;
   }

   public static ConfigRequest2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
    private static final ConfigRequest2 DEFAULT_INSTANCE;
    static {
        // The byte constructor skips super((byte) 0). bitField stays 0, so every has method
        // returns false while the getters still return the empty string, ALL and the default
        // settings.
        DEFAULT_INSTANCE = new ConfigRequest2((byte) 0);
        DEFAULT_INSTANCE.name_ = "";
        DEFAULT_INSTANCE.scope = UpdateType.ALL;
        DEFAULT_INSTANCE.settings = ConfigSettings.getDefaultInstance();
    }
    // Used by the builder.
    ConfigRequest2(char unused) {
        this();
    }
    private ConfigRequest2() {
        super((byte) 0);
    }
    // Used only for the default instance.
    private ConfigRequest2(byte unused) {
    }
    public static ConfigRequestBuilder2 newBuilder() {
        return new ConfigRequestBuilder2();
    }
    public static ConfigRequestBuilder2 newBuilderFrom(ConfigRequest2 prototype) {
        return new ConfigRequestBuilder2().mergeFrom(prototype);
    }
}
