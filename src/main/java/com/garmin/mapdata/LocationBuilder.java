/*
 * Accumulates the four Location fields (name, coordinate, level, priority) together with a
 * presence mask, and produces a Location with build. It is filled either from another Location
 * through mergeFrom or from a tag-driven stream through mergeFromStream. The private bits mask is
 * shared by every method: bit 1 is name, 2 is coordinate, 4 is level and 8 is priority. Of the
 * five overrides, two route to mergeFromStream and three to copy, which snapshots through build
 * and then mergeFrom into a fresh builder. A coordinate that is already set is merged field by
 * field through PointBuilder rather than replaced.
 */
package com.garmin.mapdata;

public final class LocationBuilder extends com.b.a.i {
    static LocationBuilder create() {
        return new LocationBuilder();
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

    LocationBuilder() {
    }

    private LocationBuilder copy() {
        // Because copy goes through build and then mergeFrom, the new builder receives only the
        // fields the built Location reports as present, not every stored value.
        return new com.garmin.mapdata.LocationBuilder().mergeFrom(build());
    }

    /**
     * Typed Object: mergeFrom stores the String from getName here, while mergeFromStream stores
     * whatever stream.f() returns.
     */
    private Object name = "";

    private com.garmin.mapdata.Point coordinate = com.garmin.mapdata.Point.getDefaultInstance();

    private int level;

    private int priority;

    public com.garmin.mapdata.Location build() {
        // Every value is copied whether or not its bit is set; only set bits reach result.bits.
        // For example, bits 0b0101 gives to_bits 5, marking name and level.
        final com.garmin.mapdata.Location result = new Location('\0');
        int bits = this.bits;
        int to_bits = 0;
        if ((bits & 1) == 1) {
            to_bits |= 1;
        }
        result.name = name;
        if ((bits & 2) == 2) {
            to_bits |= 2;
        }
        result.coordinate = coordinate;
        if ((bits & 4) == 4) {
            to_bits |= 4;
        }
        result.level = level;
        if ((bits & 8) == 8) {
            to_bits |= 8;
        }
        result.priority = priority;
        result.bits = to_bits;
        return result;
    }

    public LocationBuilder mergeFrom(
        com.garmin.mapdata.Location prototype)
    {
        // Identity check: merging the shared default instance changes nothing and returns early.
        if (prototype == com.garmin.mapdata.Location.getDefaultInstance()) return this;
        if (prototype.hasName()) {
            final String value = prototype.getName();
            if (value == null) {
                throw new NullPointerException();
            }
            bits |= 1;
            name = value;
        }
        if (prototype.hasCoordinate()) {
            final com.garmin.mapdata.Point value = prototype.getCoordinate();
            // A coordinate that is set and not the default is merged over through PointBuilder, so
            // fields absent from value keep their current values; otherwise value replaces it
            // outright.
            if (((bits & 2) == 2) && coordinate != com.garmin.mapdata.Point.getDefaultInstance()) {
                coordinate = com.garmin.mapdata.Point.newBuilder(coordinate).mergeFrom(value).build();
            }
            else {
                coordinate = value;
            }
            bits |= 2;
        }
        if (prototype.hasLevel()) {
            final int value = prototype.getLevel();
            bits |= 4;
            level = value;
        }
        if (prototype.hasPriority()) {
            final int value = prototype.getPriority();
            bits |= 8;
            priority = value;
        }
        return this;
    }

    private LocationBuilder mergeFromStream(
        com.b.a.d stream,
        com.b.a.g extensions)
    {
        // Loops over tags until tag 0. Any other unknown tag goes to stream.b, and reading
        // continues when that returns true and stops with this builder otherwise.
        while (true) {
            final int tag = stream.a();
            switch (tag) {
            case 0:
                return this;
            case 10:
                bits |= 1;
                name = stream.f();
                break;
            case 18: {
                    // The builder is seeded with the current coordinate when bit 2 is set, so a
                    // repeated coordinate merges into the earlier one instead of replacing it.
                    final com.garmin.mapdata.PointBuilder builder = com.garmin.mapdata.Point.newBuilder();
                    if ((bits & 2) == 2) {
                        builder.mergeFrom(coordinate);
                    }
                    stream.a(builder, extensions);
                    final com.garmin.mapdata.Point value = builder.build();
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    coordinate = value;
                    bits |= 2;
                }
                break;
            case 24:
                bits |= 4;
                level = stream.g();
                break;
            case 32:
                bits |= 8;
                priority = stream.g();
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
