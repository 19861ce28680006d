/*
 * Collects the two optional parts of a ConfigMessage2, either from an existing message through
 * mergeFrom or from input through parseFields, and turns them into a message with build. Its own
 * bits mirror the message's presence flags. build copies those flags and the part references into
 * a new ConfigMessage2. Every cloning override goes through build and then mergeFrom, so a clone
 * holds the same part objects as the builder it came from.
 */
package com.garmin.mapdata;

public final class ConfigMessageBuilder2 extends com.b.a.i {
    /**
     * Bit 0x1 marks firstPart as set and bit 0x2 marks secondPart. Both parts start as their
     * default instances rather than null.
     */
    private int bits;
    private PoiList firstPart = PoiList.getDefaultInstance();
    private ConfigSecondPart secondPart = ConfigSecondPart.getDefaultInstance();

    ConfigMessageBuilder2() {
    }

    static ConfigMessageBuilder2 access$600() {
        return new ConfigMessageBuilder2();
    }

    /**
     * Both overrides that take input and a registry hand off to parseFields and return this
     * builder.
     */
    @Override
    public final com.b.a.b a(com.b.a.d input, com.b.a.g registry) {
        return parseFields(input, registry);
    }

    /**
     * b(), c() and clone all return the result of cloneBuilder.
     */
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
     * The fresh builder starts with bits 0, so mergeFrom takes each present part of the built
     * message by reference instead of merging it.
     */
    private ConfigMessageBuilder2 cloneBuilder() {
        return new ConfigMessageBuilder2().mergeFrom(build());
    }

    public final ConfigMessage2 build() {
        ConfigMessage2 localConfigMessage2 = new ConfigMessage2('\0');
        // Keeps only bits 0x1 and 0x2. For example, builder bits 0x2 give j = 0 and k = 0x2. Both
        // part fields are assigned whether or not their bit is set.
        int i = 0x1 & bits;
        int j = 0;
        if (i == 1)
            j = 0x1;
        localConfigMessage2.firstPart = firstPart;
        int k = j;
        if ((0x2 & bits) == 2)
            k = j | 0x2;
        localConfigMessage2.secondPart = secondPart;
        localConfigMessage2.bits = k;
        return localConfigMessage2;
    }

    public final ConfigMessageBuilder2 mergeFrom(ConfigMessage2 message) {
        // This is an identity check, so merging the shared default instance changes nothing.
        if (message != ConfigMessage2.getDefaultInstance()) {
            if (message.hasFirstPart()) {
                PoiList localFirstPart = message.getFirstPart();
                // If this builder already holds a first part that is not the default instance, the
                // incoming part is merged into it through a PoiList builder. Otherwise the
                // incoming reference replaces it. Example: held A with bit set plus incoming B
                // gives A merged with B, while a held default plus B gives B.
                if (((0x1 & bits) == 1) && (firstPart != PoiList.getDefaultInstance())) {
                    firstPart = PoiList.newBuilder(firstPart).mergeFrom(localFirstPart).buildPartial();
                } else {
                    firstPart = localFirstPart;
                }
                bits = (0x1 | bits);
            }
            if (message.hasSecondPart()) {
                ConfigSecondPart localSecondPart = message.getSecondPart();
                // The second part follows the same rule, merging through a ConfigSecondPart
                // builder.
                if (((0x2 & bits) == 2) && (secondPart != ConfigSecondPart.getDefaultInstance())) {
                    secondPart = ConfigSecondPart.newBuilder(secondPart).mergeFrom(localSecondPart).buildPartial();
                } else {
                    secondPart = localSecondPart;
                }
                bits = (0x2 | bits);
            }
        }
        return this;
    }

    // Reads fields until the end tag or a field that cannot be skipped.
    private ConfigMessageBuilder2 parseFields(com.b.a.d input, com.b.a.g registry) {
        while (true) {
            int tag = input.a();
            // Tag 0 breaks out of the switch to the return below. An unhandled tag also returns,
            // unless input.b(tag) yields true, in which case the loop goes on.
            switch (tag) {
                case 0:
                    break;
                case 90: {
                    PoiListBuilder localFirstPartBuilder = PoiList.newBuilder();
                    // Seeding the builder with the part already held makes a repeated occurrence
                    // merge into that part rather than replace it.
                    if ((0x1 & bits) == 1) {
                        localFirstPartBuilder.mergeFrom(firstPart);
                    }
                    input.a(localFirstPartBuilder, registry);
                    PoiList localFirstPart = localFirstPartBuilder.buildPartial();
                    if (localFirstPart == null) {
                        throw new NullPointerException();
                    }
                    firstPart = localFirstPart;
                    // The flag is set only after the parsed part has been stored.
                    bits = (0x1 | bits);
                    continue;
                }
                case 98: {
                    ConfigSecondPartBuilder localSecondPartBuilder = ConfigSecondPart.newBuilder();
                    // As with the first part, an earlier secondPart is merged into rather than
                    // dropped.
                    if ((0x2 & bits) == 2) {
                        localSecondPartBuilder.mergeFrom(secondPart);
                    }
                    input.a(localSecondPartBuilder, registry);
                    ConfigSecondPart localSecondPart = localSecondPartBuilder.buildPartial();
                    if (localSecondPart == null) {
                        throw new NullPointerException();
                    }
                    secondPart = localSecondPart;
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
}
