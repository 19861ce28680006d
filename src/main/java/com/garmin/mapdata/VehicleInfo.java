/*
 * Holds one message of twenty-seven fields, each tracked by one bit of bitField in declaration
 * order, plus a readings list that has no bit. A static block fills the shared default instance.
 * Getters return the stored values, and the string fields switch lazily between String and
 * com.b.a.c form. g() computes and caches the encoded size; a(output) calls g() first and then
 * writes each present field in ascending field number. isInitialized caches whether origin,
 * destination and the readings elements report themselves initialized, and newBuilder hands out a
 * VehicleInfoBuilder.
 */
package com.garmin.mapdata;

import com.garmin.mapdata.model.RouteType;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class VehicleInfo extends com.b.a.h {
  /**
   * The char and no-argument constructors both end in super((byte) 0), while the byte constructor
   * used for DEFAULT_INSTANCE calls the superclass's implicit no-argument constructor.
   */
  VehicleInfo(char d) { this(); }
  private VehicleInfo(byte b) {}
  public static VehicleInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private VehicleInfo() {
    super((byte) 0);
  }

  /**
   * Created before the static block below runs, so that block fills its fields. Its bitField stays
   * 0, so every has-method on it returns false even where a getter returns a non-zero value.
   */
  private static final VehicleInfo DEFAULT_INSTANCE = new VehicleInfo((byte) 0);
  static {
  // The non-zero defaults are vehicleType TYPE_AUTOMOTIVE, ignition and engineOn true, and rate
  // 13000. These are what the default instance's getters return while the matching has-methods
  // return false.
  DEFAULT_INSTANCE.vehicleType =  RouteType.TYPE_AUTOMOTIVE;
  DEFAULT_INSTANCE.origin = Point.getDefaultInstance();
  DEFAULT_INSTANCE.destination = Point.getDefaultInstance();
  DEFAULT_INSTANCE.priority = 0;
  DEFAULT_INSTANCE.heading = 0;
  DEFAULT_INSTANCE.active = false;
  DEFAULT_INSTANCE.altitude = 0;
  DEFAULT_INSTANCE.gear = 0;
  DEFAULT_INSTANCE.fuel = 0;
  DEFAULT_INSTANCE.timestamp =  0L;
  DEFAULT_INSTANCE.accuracy = 0;
  DEFAULT_INSTANCE.signal = 0;
  DEFAULT_INSTANCE.name = "";
  DEFAULT_INSTANCE.speed = 0;
  DEFAULT_INSTANCE.ignition = true;
  DEFAULT_INSTANCE.doorsLocked = false;
  DEFAULT_INSTANCE.engineOn = true;
  DEFAULT_INSTANCE.label = "";
  DEFAULT_INSTANCE.description = "";
  DEFAULT_INSTANCE.sequence = 0;
  DEFAULT_INSTANCE.code = "";
  DEFAULT_INSTANCE.tag = "";
  DEFAULT_INSTANCE.rate = 13000;
  DEFAULT_INSTANCE.count = 0;
  DEFAULT_INSTANCE.enabled = false;
  DEFAULT_INSTANCE.tracked = false;
  // With an empty readings list, the readings loops in isInitialized, a(output) and g() run zero
  // times for the default instance.
  DEFAULT_INSTANCE.readings = Collections.emptyList();
  DEFAULT_INSTANCE.verified = false;
  }
  /**
   * -1 means not yet computed, 0 false and 1 true; after the first full check, isInitialized
   * returns this cached answer.
   */
  private byte memoizedIsInitialized = -1;
  /**
   * Bit n (counting from 0) marks the n-th field below: 0x1 for vehicleType up to 0x04000000 for
   * verified. readings has no bit.
   */
  int bitField;

  public final boolean hasVehicleType() {
    return (bitField & 0x00000001) == 0x00000001; }

  public final RouteType getVehicleType() {
    return vehicleType;
  }
  RouteType vehicleType;

  
  public final boolean hasOrigin() {
    return (bitField & 0x00000002) == 0x00000002; }

  public final Point getOrigin() {
    return origin;
  }
  Point origin;

  
  public final boolean hasDestination() {
    return (bitField & 0x00000004) == 0x00000004; }

  public final Point getDestination() {
    return destination;
  }
  Point destination;

  
  public final boolean hasPriority() {
    return (bitField & 0x00000008) == 0x00000008; }

  public final int getPriority() {
    return priority;
  }
  int priority;

  
  public final boolean hasHeading() {
    return (bitField & 0x00000010) == 0x00000010; }

  public final int getHeading() {
    return heading;
  }
  int heading;

  
  public final boolean hasActive() {
    return (bitField & 0x00000020) == 0x00000020; }

  public final boolean getActive() {
    return active;
  }
  boolean active;

  
  public final boolean hasAltitude() {
    return (bitField & 0x00000040) == 0x00000040; }

  public final int getAltitude() {
    return altitude;
  }
  int altitude;

  
  public final boolean hasGear() {
    return (bitField & 0x00000080) == 0x00000080; }

  public final int getGear() {
    return gear;
  }
  int gear;

  
  public final boolean hasFuel() {
    return (bitField & 0x00000100) == 0x00000100; }

  public final int getFuel() {
    return fuel;
  }
  int fuel;

  
  public final boolean hasTimestamp() {
    return (bitField & 0x00000200) == 0x00000200; }

  public final long getTimestamp() {
    return timestamp;
  }
  long timestamp;

  
  public final boolean hasAccuracy() {
    return (bitField & 0x00000400) == 0x00000400; }

  public final int getAccuracy() {
    return accuracy;
  }
  int accuracy;

  
  public final boolean hasSignal() {
    return (bitField & 0x00000800) == 0x00000800; }

  public final int getSignal() {
    return signal;
  }
  int signal;

  
  public final boolean hasName() {
    return (bitField & 0x00001000) == 0x00001000; }

  /**
   * Returns a stored String directly. Otherwise it converts the stored com.b.a.c with c(), and
   * writes the String back into name only when com.b.a.j.a(bs) returns true, so a rejected value
   * is converted again on every call.
   */
  public final String getName() {
    Object ref = name;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.b.a.c bs = (com.b.a.c) ref;
      String s = bs.c();
      if (com.b.a.j.a(bs)) {
        name = s;
      }
      return s;
    }
  }
  /**
   * The reverse of getName: a stored String is converted with com.b.a.c.a and replaced by the
   * result. After g() or a(output), the field therefore holds the com.b.a.c form until getName
   * swaps it back.
   */
  private com.b.a.c getNameBytes() {
    Object ref = name;
    if (ref instanceof String) {
      com.b.a.c b =
          com.b.a.c.a((String) ref);
      name = b;
      return b;
    } else {
      return (com.b.a.c) ref;
    }
  }
  /**
   * Object-typed so it can hold either form; label, description, code and tag use the same two-way
   * caching.
   */
  Object name;

  
  public final boolean hasSpeed() {
    return (bitField & 0x00002000) == 0x00002000; }

  public final int getSpeed() {
    return speed;
  }
  int speed;

  
  public final boolean hasIgnition() {
    return (bitField & 0x00004000) == 0x00004000; }

  public final boolean getIgnition() {
    return ignition;
  }
  boolean ignition;

  
  public final boolean hasDoorsLocked() {
    return (bitField & 0x00008000) == 0x00008000; }

  public final boolean getDoorsLocked() {
    return doorsLocked;
  }
  boolean doorsLocked;

  
  public final boolean hasEngineOn() {
    return (bitField & 0x00010000) == 0x00010000; }

  public final boolean getEngineOn() {
    return engineOn;
  }
  boolean engineOn;

  
  public final boolean hasLabel() {
    return (bitField & 0x00020000) == 0x00020000; }

  public final String getLabel() {
    Object ref = label;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.b.a.c bs = (com.b.a.c) ref;
      String s = bs.c();
      if (com.b.a.j.a(bs)) {
        label = s;
      }
      return s;
    }
  }
  private com.b.a.c getLabelBytes() {
    Object ref = label;
    if (ref instanceof String) {
      com.b.a.c b =
          com.b.a.c.a((String) ref);
      label = b;
      return b;
    } else {
      return (com.b.a.c) ref;
    }
  }
  Object label;

  
  public final boolean hasDescription() {
    return (bitField & 0x00040000) == 0x00040000; }

  public final String getDescription() {
    Object ref = description;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.b.a.c bs = (com.b.a.c) ref;
      String s = bs.c();
      if (com.b.a.j.a(bs)) {
        description = s;
      }
      return s;
    }
  }
  private com.b.a.c getDescriptionBytes() {
    Object ref = description;
    if (ref instanceof String) {
      com.b.a.c b =
          com.b.a.c.a((String) ref);
      description = b;
      return b;
    } else {
      return (com.b.a.c) ref;
    }
  }
  Object description;

  
  public final boolean hasSequence() {
    return (bitField & 0x00080000) == 0x00080000; }

  public final int getSequence() {
    return sequence;
  }
  int sequence;

  
  public final boolean hasCode() {
    return (bitField & 0x00100000) == 0x00100000; }

  public final String getCode() {
    Object ref = code;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.b.a.c bs = (com.b.a.c) ref;
      String s = bs.c();
      if (com.b.a.j.a(bs)) {
        code = s;
      }
      return s;
    }
  }
  private com.b.a.c getCodeBytes() {
    Object ref = code;
    if (ref instanceof String) {
      com.b.a.c b =
          com.b.a.c.a((String) ref);
      code = b;
      return b;
    } else {
      return (com.b.a.c) ref;
    }
  }
  Object code;

  
  public final boolean hasTag() {
    return (bitField & 0x00200000) == 0x00200000; }

  public final String getTag() {
    Object ref = tag;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.b.a.c bs = (com.b.a.c) ref;
      String s = bs.c();
      if (com.b.a.j.a(bs)) {
        tag = s;
      }
      return s;
    }
  }
  private com.b.a.c getTagBytes() {
    Object ref = tag;
    if (ref instanceof String) {
      com.b.a.c b =
          com.b.a.c.a((String) ref);
      tag = b;
      return b;
    } else {
      return (com.b.a.c) ref;
    }
  }
  Object tag;

  
  public final boolean hasRate() {
    return (bitField & 0x00400000) == 0x00400000; }

  public final int getRate() {
    return rate;
  }
  int rate;

  
  public final boolean hasCount() {
    return (bitField & 0x00800000) == 0x00800000; }

  public final int getCount() {
    return count;
  }
  int count;

  
  public final boolean hasEnabled() {
    return (bitField & 0x01000000) == 0x01000000; }

  public final boolean getEnabled() {
    return enabled;
  }
  boolean enabled;

  
  public final boolean hasTracked() {
    return (bitField & 0x02000000) == 0x02000000; }

  public final boolean getTracked() {
    return tracked;
  }
  boolean tracked;

  /**
   * Repeated field 28 has no presence bit, and its size() is read unguarded in isInitialized,
   * a(output) and g(), so it must never be null when those run.
   */
  List readings;

  
  public final boolean hasVerified() {
    return (bitField & 0x04000000) == 0x04000000; }

  public final boolean getVerified() {
    return verified;
  }
  boolean verified;
  /**
   * Only nested messages are checked: origin and destination when their bits are set, and every
   * element of readings. Each element is cast to com.garmin.proto.mapdata.Waypoint, so an element
   * of any other type throws ClassCastException. Scalars and strings never make the result false,
   * and a false result is cached like a true one.
   */
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    if (hasOrigin()) {
      if (!origin.isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasDestination()) {
      if (!destination.isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    for (int i = 0; i < readings.size(); i++) {
      if (!((com.garmin.proto.mapdata.Waypoint) readings.get(i)).isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    memoizedIsInitialized = 1;
    return true;
  }

  /**
   * Calls g() first so memoizedSize and the com.b.a.c forms of present strings exist before any
   * write. It then writes fields 1 to 14 and 16 to 29 in order, emitting readings as one field-28
   * entry per element between tracked (27) and verified (29). Each write has a matching size term
   * in g(), so changing one encoding means changing both.
   */
  @Override
  public final void a(com.b.a.e output)
                      throws IOException {
    g();
    if (((bitField & 0x00000001) == 0x00000001)) {
      { output.c(1, vehicleType.getNumber()); }
    }
    if (((bitField & 0x00000002) == 0x00000002)) {
       output.a(2, origin);
    }
    if (((bitField & 0x00000004) == 0x00000004)) {
       output.a(3, destination);
    }
    if (((bitField & 0x00000008) == 0x00000008)) {
      
 output.a(4, priority);
    }
    if (((bitField & 0x00000010) == 0x00000010)) {
      
 // heading, signal and count go out through output.b rather than output.a. g() sizes exactly these
 // three with com.b.a.e.f, and the other int fields with com.b.a.e.e.
 output.b(5, heading);
    }
    if (((bitField & 0x00000020) == 0x00000020)) {
      
 output.a(6, active);
    }
    if (((bitField & 0x00000040) == 0x00000040)) {
      
 output.a(7, altitude);
    }
    if (((bitField & 0x00000080) == 0x00000080)) {
      
 output.a(8, gear);
    }
    if (((bitField & 0x00000100) == 0x00000100)) {
      
 output.a(9, fuel);
    }
    if (((bitField & 0x00000200) == 0x00000200)) {
      // Tag, then the zigzag-encoded value
      {long v = timestamp;
 output.i(10, 0); output.a(com.b.a.e.c(v)); }
    }
    if (((bitField & 0x00000400) == 0x00000400)) {
      
 output.a(11, accuracy);
    }
    if (((bitField & 0x00000800) == 0x00000800)) {
      
 output.b(12, signal);
    }
    if (((bitField & 0x00001000) == 0x00001000)) {
      
 // getNameBytes also stores the com.b.a.c form back into name, as do the label, description, code
 // and tag calls below.
 output.a(13, getNameBytes());
    }
    if (((bitField & 0x00002000) == 0x00002000)) {
      
 output.a(14, speed);
    }
    if (((bitField & 0x00004000) == 0x00004000)) {
      
 output.a(16, ignition);
    }
    if (((bitField & 0x00008000) == 0x00008000)) {
      
 output.a(17, doorsLocked);
    }
    if (((bitField & 0x00010000) == 0x00010000)) {
      
 output.a(18, engineOn);
    }
    if (((bitField & 0x00020000) == 0x00020000)) {
      
 output.a(19, getLabelBytes());
    }
    if (((bitField & 0x00040000) == 0x00040000)) {
      
 output.a(20, getDescriptionBytes());
    }
    if (((bitField & 0x00080000) == 0x00080000)) {
      
 output.a(21, sequence);
    }
    if (((bitField & 0x00100000) == 0x00100000)) {
      
 output.a(22, getCodeBytes());
    }
    if (((bitField & 0x00200000) == 0x00200000)) {
      
 output.a(23, getTagBytes());
    }
    if (((bitField & 0x00400000) == 0x00400000)) {
      
 output.a(24, rate);
    }
    if (((bitField & 0x00800000) == 0x00800000)) {
      
 output.b(25, count);
    }
    if (((bitField & 0x01000000) == 0x01000000)) {
      
 output.a(26, enabled);
    }
    if (((bitField & 0x02000000) == 0x02000000)) {
      
 output.a(27, tracked);
    }
    // No presence check applies here: an empty list writes nothing, and each element is cast to
    // com.b.a.o for the call.
    for (int i = 0; i < readings.size(); i++) {
      output.a(28, (com.b.a.o) readings.get(i));
    }
    if (((bitField & 0x04000000) == 0x04000000)) {
      
 output.a(29, verified);
    }
  }

  /**
   * -1 marks the size as not yet computed; g() fills it once, and later calls return the cached
   * total.
   */
  private int memoizedSize = -1;

  /**
   * Adds one term per present field in the same order as a(output). Booleans are sized from the
   * field number alone (for example com.b.a.e.b(6)), so their value never changes the total. The
   * timestamp term mirrors the write's two steps: the size of tag 10 plus the size of
   * com.b.a.e.c(v).
   */
  @Override
  public final int g() {
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
   if (((bitField & 0x00000001) == 0x00000001)) {
   // vehicleType is sized from its enum number with com.b.a.e.g, pairing with the output.c call in
   // a(output).
   size += com.b.a.e.g(1, vehicleType.getNumber());
   }

   if (((bitField & 0x00000002) == 0x00000002)) {
     size += com.b.a.e
       .b(2, origin);
   }

   if (((bitField & 0x00000004) == 0x00000004)) {
     size += com.b.a.e
       .b(3, destination);
   }

   if (((bitField & 0x00000008) == 0x00000008)) {
     
 size += com.b.a.e.e(4, priority);
   }

   if (((bitField & 0x00000010) == 0x00000010)) {
     
 size += com.b.a.e.f(5, heading);
   }

   if (((bitField & 0x00000020) == 0x00000020)) {
     
 size += com.b.a.e.b(6);
   }

   if (((bitField & 0x00000040) == 0x00000040)) {
     
 size += com.b.a.e.e(7, altitude);
   }

   if (((bitField & 0x00000080) == 0x00000080)) {
     
 size += com.b.a.e.e(8, gear);
   }

   if (((bitField & 0x00000100) == 0x00000100)) {
     
 size += com.b.a.e.e(9, fuel);
   }

   if (((bitField & 0x00000200) == 0x00000200)) {
     
{long v = timestamp;
size += com.b.a.e.d(10) + com.b.a.e.b(com.b.a.e.c(v)); }
   }

   if (((bitField & 0x00000400) == 0x00000400)) {
     
 size += com.b.a.e.e(11, accuracy);
   }

   if (((bitField & 0x00000800) == 0x00000800)) {
     
 size += com.b.a.e.f(12, signal);
   }

   if (((bitField & 0x00001000) == 0x00001000)) {
     // Converting here means a(output), which runs g() first, finds name already in com.b.a.c form
     // when it writes field 13.
     com.b.a.c nameBytes = getNameBytes();
     size += com.b.a.e.b(13, nameBytes);
   }

   if (((bitField & 0x00002000) == 0x00002000)) {
     
 size += com.b.a.e.e(14, speed);
   }

   if (((bitField & 0x00004000) == 0x00004000)) {
     
 size += com.b.a.e.b(16);
   }

   if (((bitField & 0x00008000) == 0x00008000)) {
     
 size += com.b.a.e.b(17);
   }

   if (((bitField & 0x00010000) == 0x00010000)) {
     
 size += com.b.a.e.b(18);
   }

   if (((bitField & 0x00020000) == 0x00020000)) {
     // The local nameBytes is reused for label, description, code and tag; each call still stores
     // the bytes in its own field.
     com.b.a.c nameBytes = getLabelBytes();
     size += com.b.a.e.b(19, nameBytes);
   }

   if (((bitField & 0x00040000) == 0x00040000)) {
     com.b.a.c nameBytes = getDescriptionBytes();
     size += com.b.a.e.b(20, nameBytes);
   }

   if (((bitField & 0x00080000) == 0x00080000)) {
     
 size += com.b.a.e.e(21, sequence);
   }

   if (((bitField & 0x00100000) == 0x00100000)) {
     com.b.a.c nameBytes = getCodeBytes();
     size += com.b.a.e.b(22, nameBytes);
   }

   if (((bitField & 0x00200000) == 0x00200000)) {
     com.b.a.c nameBytes = getTagBytes();
     size += com.b.a.e.b(23, nameBytes);
   }

   if (((bitField & 0x00400000) == 0x00400000)) {
     
 size += com.b.a.e.e(24, rate);
   }

   if (((bitField & 0x00800000) == 0x00800000)) {
     
 size += com.b.a.e.f(25, count);
   }

   if (((bitField & 0x01000000) == 0x01000000)) {
     
 size += com.b.a.e.b(26);
   }

   if (((bitField & 0x02000000) == 0x02000000)) {
     
 size += com.b.a.e.b(27);
   }

   // Each element adds its own field-28 term, so the total grows with the list length; an empty
   // list adds 0.
   for (int i = 0; i < readings.size(); i++) {
     size += com.b.a.e
       .b(28, (com.b.a.o)readings.get(i));
   }

   if (((bitField & 0x04000000) == 0x04000000)) {
     
 size += com.b.a.e.b(29);
   }

    // Cached for the life of the object, so fields must not change after the first call, or
    // a(output) and this total would disagree.
    memoizedSize = size;
    return size;
  }

  /**
   * Returns a fresh builder from VehicleInfoBuilder.create(); the overload below also merges a
   * prototype into it.
   */
  public static VehicleInfoBuilder newBuilder() {
    return VehicleInfoBuilder.create();
  }
  /**
   * Starts from an empty builder and merges prototype into it, so the builder begins holding the
   * prototype's values.
   */
  public static VehicleInfoBuilder newBuilder(VehicleInfo prototype) {
    return VehicleInfoBuilder.create().mergeFrom(prototype);
  }

    }
