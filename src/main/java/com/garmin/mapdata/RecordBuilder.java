/*
 * RecordBuilder collects the three Sample fields (clock, offset and location) with presence bits
 * 1, 2 and 4, and fills them either by mergeFromStream or through copy. The overridden a, b, c and
 * clone methods all route to those two private methods. build() snapshots the current values into
 * a new Sample and shares the nested message references rather than copying them.
 */
package com.garmin.mapdata;

public final class RecordBuilder extends com.b.a.i {
    private com.garmin.mapdata.SectionList clock = com.garmin.mapdata.SectionList.getDefaultInstance();

    private long offset;

    private com.garmin.mapdata.Location location = com.garmin.mapdata.Location.getDefaultInstance();

    static RecordBuilder create() {
        return new RecordBuilder();
    }

    @Override
    public final com.b.a.b a(com.b.a.d stream, com.b.a.g extensions) {
        return mergeFromStream(stream, extensions);
    }

    @Override
    public final com.b.a.i b() {
        return copy();
    }

    @Override
    public final com.b.a.p b(com.b.a.d stream, com.b.a.g extensions) {
        return mergeFromStream(stream, extensions);
    }

    @Override
    public final com.b.a.b c() {
        return copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }

    RecordBuilder() {
    }

    /**
     * Builds a Sample from the current state and replays its set fields into a fresh builder. That
     * builder has no bits set, so the nested-merge branches for clock and location fall through to
     * plain assignment.
     */
    private RecordBuilder copy() {
        final RecordBuilder builder = new RecordBuilder();
        final com.garmin.mapdata.Sample result = build();
        if (result != com.garmin.mapdata.Sample.getDefaultInstance()) {
            if (result.hasClock()) {
                final com.garmin.mapdata.SectionList value = result.getClock();
                if (((builder.bits & 1) == 1) && builder.clock != com.garmin.mapdata.SectionList.getDefaultInstance()) {
                    builder.clock = com.garmin.mapdata.SectionList.newBuilder(builder.clock).mergeFrom(value).build();
                }
                else {
                    builder.clock = value;
                }
                builder.bits |= 1;
            }
            if (result.hasOffset()) {
                final long offset = result.getOffset();
                builder.bits |= 2;
                builder.offset = offset;
            }
            if (result.hasLocation()) {
                final com.garmin.mapdata.Location value = result.getLocation();
                if (((builder.bits & 4) == 4) && builder.location != com.garmin.mapdata.Location.getDefaultInstance()) {
                    builder.location = com.garmin.mapdata.Location.newBuilder(builder.location).mergeFrom(value).build();
                }
                else {
                    builder.location = value;
                }
                builder.bits |= 4;
            }
        }
        return builder;
    }

    public com.garmin.mapdata.Sample build() {
        // Each value is copied even when its bit is clear, so an unset field still carries its
        // builder default (a default SectionList, 0, or a default Location) into the Sample, with
        // the bit left 0.
        final com.garmin.mapdata.Sample result = new Sample('\0');
        int bits = this.bits;
        int to_bits = 0;
        if ((bits & 1) == 1) {
            to_bits |= 1;
        }
        result.clock = clock;
        if ((bits & 2) == 2) {
            to_bits |= 2;
        }
        result.offset = offset;
        if ((bits & 4) == 4) {
            to_bits |= 4;
        }
        result.location = location;
        result.bits = to_bits;
        return result;
    }

    /**
     * Reads tags until it gets 0. A repeated clock or location tag merges into the earlier value,
     * because the new builder is seeded from the stored message when its bit is set. A repeated
     * offset tag keeps only the last value. A tag not handled here goes to stream.b: true skips
     * it, false ends the merge.
     */
    private RecordBuilder mergeFromStream(
        com.b.a.d stream,
        com.b.a.g extensions)
    {
        while (true) {
            final int tag = stream.a();
            switch (tag) {
            case 0:
                return this;
            case 10: {
                    final com.garmin.mapdata.SectionListBuilder builder = com.garmin.mapdata.SectionList.newBuilder();
                    if ((bits & 1) == 1) {
                        builder.mergeFrom(clock);
                    }
                    stream.a(builder, extensions);
                    final com.garmin.mapdata.SectionList value = builder.build();
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    clock = value;
                    bits |= 1;
                }
                break;
            case 16:
                bits |= 2;
                offset = stream.c();
                break;
            case 26: {
                    final com.garmin.mapdata.LocationBuilder builder = com.garmin.mapdata.Location.newBuilder();
                    if ((bits & 4) == 4) {
                        builder.mergeFrom(location);
                    }
                    stream.a(builder, extensions);
                    final com.garmin.mapdata.Location value = builder.build();
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    location = value;
                    bits |= 4;
                }
                break;
            default:
                if (stream.b(tag)) {
                    break;
                }
                else {
                    return this;
                }
            }
        }
    }

    private int bits;
}
