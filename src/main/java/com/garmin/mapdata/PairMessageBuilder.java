/*
 * Assembles a PairMessage from an optional PointOfInterest and an optional PlaceName. The parts
 * come from mergeFrom, from parseFields over input, or, for the first part, from setFirstPart.
 * build copies bits 0x1 and 0x2 and both part references into a new PairMessage. Each cloning
 * override builds a message and merges it into a fresh builder, so a clone shares the part
 * objects.
 */
package com.garmin.mapdata;

public final class PairMessageBuilder extends com.b.a.i {
    /**
     * Bit 0x1 marks firstPart and bit 0x2 marks secondPart. Both parts start as their default
     * instances rather than null.
     */
    private int bits;
    private PointOfInterest firstPart = PointOfInterest.getDefaultInstance();
    private PlaceName secondPart = PlaceName.getDefaultInstance();

    PairMessageBuilder() {
    }

    static PairMessageBuilder access$600() {
        return new PairMessageBuilder();
    }

    /**
     * Both overrides that take input and a registry delegate to parseFields. b(), c() and clone
     * all delegate to cloneBuilder.
     */
    @Override
    public final com.b.a.b a(com.b.a.d input, com.b.a.g registry) {
        return parseFields(input, registry);
    }

    @Override
    public final com.b.a.i b() {
        return cloneBuilder();
    }

    @Override
    public final com.b.a.p b(com.b.a.d input, com.b.a.g registry) {
        return parseFields(input, registry);
    }

    @Override
    public final com.b.a.b c() {
        return cloneBuilder();
    }

    @Override
    public final Object clone() {
        return cloneBuilder();
    }

    /**
     * A fresh builder has bits 0, so mergeFrom assigns each present part by reference.
     */
    private PairMessageBuilder cloneBuilder() {
        return new PairMessageBuilder().mergeFrom(build());
    }

    public final PairMessage build() {
        PairMessage localMessage = new PairMessage('\0');
        // Only bits 0x1 and 0x2 carry over. For example, bits 0x3 give k = 0x3, and bits 0 give k
        // = 0 while the default parts are still assigned.
        int i = 0x1 & bits;
        int j = 0;
        if (i == 1)
            j = 0x1;
        localMessage.firstPart = firstPart;
        int k = j;
        if ((0x2 & bits) == 2)
            k = j | 0x2;
        localMessage.secondPart = secondPart;
        localMessage.bits = k;
        return localMessage;
    }

    /**
     * Merging the default instance, checked by identity, changes nothing.
     */
    public final PairMessageBuilder mergeFrom(PairMessage message) {
        if (message != PairMessage.getDefaultInstance()) {
            if (message.hasFirstPart()) {
                PointOfInterest localFirstPart = message.getFirstPart();
                // A held non-default first part absorbs the incoming one through a PointOfInterest
                // builder. Otherwise the incoming reference replaces it. Example: held A plus
                // incoming B gives A merged with B, while a held default plus B gives B.
                if (((0x1 & bits) == 1) && (firstPart != PointOfInterest.getDefaultInstance())) {
                    firstPart = PointOfInterest.newBuilder(firstPart).mergeFrom(localFirstPart).buildPartial();
                } else {
                    firstPart = localFirstPart;
                }
                bits = (0x1 | bits);
            }
            if (message.hasSecondPart()) {
                PlaceName localPlaceName = message.getSecondPart();
                // The PlaceName part follows the same held-versus-incoming rule.
                if (((0x2 & bits) == 2) && (secondPart != PlaceName.getDefaultInstance())) {
                    secondPart = PlaceName.newBuilder(secondPart).mergeFrom(localPlaceName).buildPartial();
                } else {
                    secondPart = localPlaceName;
                }
                bits = (0x2 | bits);
            }
        }
        return this;
    }

    // Reads fields until the end tag or a field that cannot be skipped.
    private PairMessageBuilder parseFields(com.b.a.d input, com.b.a.g registry) {
        while (true) {
            int tag = input.a();
            // Tag 0 ends parsing through the break and the return below. Other unhandled tags
            // continue the loop only while input.b(tag) returns true.
            switch (tag) {
                case 0:
                    break;
                case 90: {
                    PointOfInterestBuilder localFirstPartBuilder = PointOfInterest.newBuilder();
                    // Seeding with the held part makes a repeated first part merge rather than
                    // replace.
                    if ((0x1 & bits) == 1) {
                        localFirstPartBuilder.mergeFrom(firstPart);
                    }
                    input.a(localFirstPartBuilder, registry);
                    PointOfInterest localFirstPart = localFirstPartBuilder.buildPartial();
                    if (localFirstPart == null) {
                        throw new NullPointerException();
                    }
                    firstPart = localFirstPart;
                    bits = (0x1 | bits);
                    continue;
                }
                case 98: {
                    PlaceNameBuilder localPlaceNameBuilder = PlaceName.newBuilder();
                    // A PlaceName already held is merged into, not dropped.
                    if ((0x2 & bits) == 2) {
                        localPlaceNameBuilder.mergeFrom(secondPart);
                    }
                    input.a(localPlaceNameBuilder, registry);
                    PlaceName localPlaceName = localPlaceNameBuilder.buildPartial();
                    if (localPlaceName == null) {
                        throw new NullPointerException();
                    }
                    secondPart = localPlaceName;
                    bits = (0x2 | bits);
                    continue;
                }
                default:
                    if (!input.b(tag)) {
                        break;
                    }
                    continue;
            }
            return this;
        }
    }

    /**
     * Replaces firstPart with builder.build() without merging, even if a part was already held,
     * and sets bit 0x1.
     */
    public final PairMessageBuilder setFirstPart(PointOfInterestBuilder builder) {
        firstPart = builder.build();
        bits = (0x1 | bits);
        return this;
    }
}
