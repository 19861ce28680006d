/*
 * Collects a RoadRef's label, code and types, from tagged input or from a built message, and hands
 * them over in buildPartial. In bitField, bit 1 marks label set, bit 2 marks code set, and bit 4
 * means types is a private ArrayList this builder may change. buildPartial freezes the list and
 * clears bit 4, and ensureTypesMutable copies it before the next change, so a built message never
 * sees later additions.
 */
package com.garmin.mapdata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("all")
public final class RoadRefBuilder extends com.b.a.i {
  // Construct using newBuilder()
  RoadRefBuilder() {}
  
  private int bitField;
  
  private RoadName label = RoadName.getDefaultInstance();
  private com.b.a.c code = com.b.a.c.a;
  private List types = Collections.emptyList();

  @Override
  public final com.b.a.b a(final com.b.a.d input, final com.b.a.g extensionRegistry) {
    return parseFields(input, extensionRegistry);
  }

  @Override
  public final com.b.a.i b() {
    return cloneBuilder();
  }

  @Override
  public final com.b.a.p b(final com.b.a.d input, final com.b.a.g extensionRegistry) {
    return parseFields(input, extensionRegistry);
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
  
  private RoadRefBuilder cloneBuilder() {
    final RoadRefBuilder other = new RoadRefBuilder();
    final RoadRef message = buildPartial();
    if (message == RoadRef.getDefaultInstance()) {
      return other;
    } else {
      if (message.hasLabel()) {
        final RoadName value = message.getLabel();
        // other was just created with bit 1 clear, so the label is assigned directly in the else
        // branch rather than merged.
        if ((other.bitField & 0x00000001) == 0x00000001 &&
            other.label != com.garmin.mapdata.RoadName.getDefaultInstance()) {
          other.label = com.garmin.mapdata.RoadName.newBuilder(other.label).mergeFrom(value).buildPartial();
        } else {
          other.label = value;
        }
        other.bitField |= 0x00000001;
      }
      if (message.hasCode()) {
        final com.b.a.c value = message.getCode();
        if (value == null) {
          throw new NullPointerException();
        }
        other.bitField |= 0x00000002;
        other.code = value;
      }
      if (!message.types.isEmpty()) {
        // The fresh builder's list is empty, so it adopts the message's frozen list and clears bit
        // 4. Its first later addition then copies the list.
        if (other.types.isEmpty()) {
          other.types = message.types;
          other.bitField = (other.bitField & ~0x00000004);
        } else {
          other.ensureTypesMutable();
          other.types.addAll(message.types);
        }
      }
    }
    
    return other;
  }
  
  public RoadRef buildPartial() {
    final RoadRef result = new RoadRef('\0');
    final int from_bitField = bitField;
    int to_bitField = 0;
    if (((from_bitField & 0x00000001) == 0x00000001)) {
      to_bitField |= 0x00000001;
    }
    result.label = label;
    if (((from_bitField & 0x00000002) == 0x00000002)) {
      to_bitField |= 0x00000002;
    }
    result.code = code;
    // This reads the builder's own bitField and also changes the builder. Afterwards bit 4 is
    // clear and types is read-only, so any further addition must go through ensureTypesMutable.
    if ((bitField & 0x00000004) == 0x00000004) {
      types = Collections.unmodifiableList(types);
      bitField = (bitField & ~0x00000004);
    }
    result.types = types;
    result.bitField = to_bitField;
    return result;
  }
  
  private RoadRefBuilder parseFields(final com.b.a.d input,
                                     final com.b.a.g extensionRegistry) {
    while (true) {
      final int tag = input.a();
      switch (tag) {
        case 0:
          return this;
        default: {
          if (tag == 0 || !input.b(tag)) {
            return this;
          }
          break;
        }
        
        case 10: {
          bitField |= 0x00000002;
          code = input.f();
          break;
        }
        
        // Tag 16 carries one element per occurrence, while tag 18 below carries a run. Both append
        // to the same list, so either form may appear in the input.
        case 16: {
          ensureTypesMutable();
          types.add(input.g());
          break;
        }
        // packed types
        case 18:
        {
          // The value from input.c is kept and given back to input.d after the loop, and elements
          // are read while input.m() stays positive. The two calls must stay paired around the
          // loop.
          final int length = input.c(input.j());
          while (input.m() > 0) {
            final int newit = input.g();
            ensureTypesMutable();
            types.add(newit);
          }
          input.d(length);
          
          break;
        }
        
        case 26: {
          final RoadNameBuilder subBuilder = RoadName.newBuilder();
          // Seeding the sub-builder with the current label means a second tag 26 builds on the
          // first label instead of starting from defaults.
          if ((bitField & 0x00000001) == 0x00000001) {
            subBuilder.mergeFrom(label);
          }
          input.a(subBuilder, extensionRegistry);
          final RoadName value = subBuilder.buildPartial();
          if (value == null) {
            throw new NullPointerException();
          }
          label = value;
          bitField |= 0x00000001;
          break;
        }
      }
    }
    
  }
  
  private void ensureTypesMutable() {
    if ((bitField & 0x00000004) != 0x00000004) {
      types = new ArrayList(types);
      bitField |= 0x00000004;
    }
  }
}
