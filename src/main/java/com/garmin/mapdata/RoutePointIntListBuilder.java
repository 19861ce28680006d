/*
 * Builds a RoutePointIntList from tagged input, reading integers either one per tag 8 or as a run
 * under tag 10; both forms append to values. Bit 1 of bitField means values is a private ArrayList
 * this builder may change. buildPartial freezes the list and clears the bit, so builder and
 * message share it, and ensureValuesMutable copies it before the next addition.
 */
package com.garmin.mapdata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("all")
public final class RoutePointIntListBuilder extends com.b.a.i {
  // Construct using newBuilder()
  RoutePointIntListBuilder() {
  }

  private int bitField;

  private List values = Collections.emptyList();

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

  private RoutePointIntListBuilder cloneBuilder() {
    final RoutePointIntListBuilder other = new RoutePointIntListBuilder();
    final RoutePointIntList message = buildPartial();
    // A message with no values has nothing to copy, so the empty fresh builder is returned.
    if (message == RoutePointIntList.getDefaultInstance() || message.values.isEmpty()) {
      return other;
    }
    // other was just created with the empty default list, so it adopts the frozen list and clears
    // bit 1.
    if (other.values.isEmpty()) {
      other.values = message.values;
      other.bitField = (other.bitField & ~0x00000001);
    } else {
      other.ensureValuesMutable();
      other.values.addAll(message.values);
    }

    return other;
  }

  public RoutePointIntList buildPartial() {
    final RoutePointIntList list = new RoutePointIntList('\0');
    final int from_bitField = bitField;
    if ((bitField & 0x00000001) == 0x00000001) {
      values = Collections.unmodifiableList(values);
      bitField = (bitField & ~0x00000001);
    }
    list.values = values;
    return list;
  }

  private RoutePointIntListBuilder parseFields(
          final com.b.a.d input)
  {
    while (true) {
      final int tag = input.a();
      switch (tag) {
        case 0:
          return this;

        case 8: {
          ensureValuesMutable();
          values.add(input.d());
          break;
        }

        // packed values
        case 10: {
          // The value returned by input.c is handed back to input.d once input.m() is no longer
          // positive, so the two calls bracket the run.
          final int length = input.c(input.j());
          while (input.m() > 0) {
            final int value = input.d();
            ensureValuesMutable();
            values.add(value);
          }
          input.d(length);

          break;
        }

        default:
          if (tag == 0 || !input.b(tag)) {
            return this;
          }
          break;
      }
    }
  }

  private void ensureValuesMutable() {
    if ((bitField & 0x00000001) != 0x00000001) {
      values = new ArrayList(values);
      bitField |= 0x00000001;
    }
  }

  
}
