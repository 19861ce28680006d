/*
 * Accumulates a RoadName, either by parsing tagged input in parseFields or by copying a message in
 * mergeFrom, and produces the message with buildPartial. Each of the five com.b.a.i overrides
 * takes one of two paths. The parse overrides go to parseFields, which ignores the registry. The
 * copy overrides go to cloneBuilder, which builds a message and merges it into a new builder.
 */
package com.garmin.mapdata;

@SuppressWarnings("all")
public final class RoadNameBuilder extends com.b.a.i {
  // Construct using newBuilder()
  RoadNameBuilder() {}
  
  private int bitField;
  
  private com.b.a.c name = com.b.a.c.a;

  @Override
  public final com.b.a.b a(final com.b.a.d input, final com.b.a.g extensionRegistry) {
    return parseFields(input);
  }

  @Override
  public final com.b.a.i b() {
    return cloneBuilder();
  }

  @Override
  public final com.b.a.p b(final com.b.a.d input, final com.b.a.g extensionRegistry) {
    return parseFields(input);
  }

  @Override
  public final com.b.a.b c() {
    return cloneBuilder();
  }

  @Override
  public final Object clone() {
    return cloneBuilder();
  }
  
  // Implementation ------------------------------------------------------------------
  
  private RoadNameBuilder cloneBuilder() {
    return new RoadNameBuilder().mergeFrom(buildPartial());
  }
  
  public RoadName buildPartial() {
    final RoadName result = new RoadName('\0');
    final int from_bitField = bitField;
    int to_bitField = 0;
    if (((from_bitField & 0x00000001) == 0x00000001)) {
      to_bitField |= 0x00000001;
    }
    result.name = name;
    result.bitField = to_bitField;
    return result;
  }
  
  public RoadNameBuilder mergeFrom(final RoadName other) {
    // The shared default instance has bitField 0, so hasName is false for it and skipping it
    // changes nothing.
    if (other == RoadName.getDefaultInstance()) {
      return this;
    }
    
    if (other.hasName()) {
      final com.b.a.c value = other.getName();
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00000001;
      name = value;
    }

    return this;
  }
  
  private RoadNameBuilder parseFields(final com.b.a.d input) {
    while (true) {
      final int tag = input.a();
      switch (tag) {
        case 0:
          return this;
        default: {
          // Unknown tags are passed to input.b. A false result ends parsing and keeps the fields
          // read so far.
          if (tag == 0 || !input.b(tag)) {
            return this;
          }
          break;
        }
        
        // 26 is 3 * 8 + 2, matching field number 3, under which RoadName.a writes the name. A
        // repeated tag 26 overwrites the earlier value.
        case 26: {
          bitField |= 0x00000001;
          name = input.f();
          break;
        }
      }
    }
    
  }
}
