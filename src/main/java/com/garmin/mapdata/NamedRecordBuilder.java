/*
 * Builds a NamedRecord from an optional text (bit 0x1) and an optional Point payload (bit 0x2).
 * parseFields fills them from input, and build copies them into a message. Cloning first builds a
 * NamedRecord, then copies its present fields into a fresh builder inline. So a clone shares the
 * payload object and holds the text as the String returned by getText.
 */
package com.garmin.mapdata;

public final class NamedRecordBuilder extends com.b.a.i {
    private int bits;
    /**
     * Typed as Object. It starts as "" and later holds whatever input.f() or getText returns.
     */
    private Object text = "";
    private Point payload = Point.getDefaultInstance();

    NamedRecordBuilder() {
    }

    static NamedRecordBuilder access$600() {
        return new NamedRecordBuilder();
    }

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

    private NamedRecordBuilder cloneBuilder() {
        // The new builder starts with bits 0. The message from build carries the same text and
        // payload references as this builder.
        NamedRecordBuilder localBuilder = new NamedRecordBuilder();
        NamedRecord localMessage = build();
        if (localMessage != NamedRecord.getDefaultInstance()) {
            if (localMessage.hasText()) {
                // A null text throws NullPointerException before the clone's flag is set.
                String localText = localMessage.getText();
                if (localText == null) {
                    throw new NullPointerException();
                }
                localBuilder.bits = (0x1 | localBuilder.bits);
                localBuilder.text = localText;
            }
            if (localMessage.hasPayload()) {
                Point localCoordinate = localMessage.getPayload();
                // For the fresh clone, bit 0x2 is still clear at this point, so the payload
                // reference is assigned as it is.
                if (((0x2 & localBuilder.bits) == 2) && (localBuilder.payload != Point.getDefaultInstance())) {
                    localBuilder.payload = Point.newBuilder(localBuilder.payload).mergeFrom(localCoordinate).buildPartial();
                } else {
                    localBuilder.payload = localCoordinate;
                }
                localBuilder.bits = (0x2 | localBuilder.bits);
            }
        }
        return localBuilder;
    }

    public final NamedRecord build() {
        NamedRecord localMessage = new NamedRecord('\0');
        // Copies only bits 0x1 and 0x2 into the message. For example, builder bits 0x1 give
        // message bits 0x1, while the default Point still goes into payload.
        int i = 0x1 & bits;
        int j = 0;
        if (i == 1)
            j = 0x1;
        localMessage.text = text;
        int k = j;
        if ((0x2 & bits) == 2)
            k = j | 0x2;
        localMessage.payload = payload;
        localMessage.bits = k;
        return localMessage;
    }

    // Reads fields until the end tag or a field that cannot be skipped.
    private NamedRecordBuilder parseFields(com.b.a.d input, com.b.a.g registry) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                // Tag 0 leaves the switch and reaches the return below.
                case 0:
                    break;
                // The text is assigned directly, so a second occurrence replaces the first instead
                // of merging with it.
                case 10:
                    bits = (0x1 | bits);
                    text = input.f();
                    continue;
                case 18: {
                    PointBuilder localCoordinateBuilder = Point.newBuilder();
                    // A payload already held seeds the new Point builder, so repeated payload
                    // fields merge.
                    if ((0x2 & bits) == 2) {
                        localCoordinateBuilder.mergeFrom(payload);
                    }
                    input.a(localCoordinateBuilder, registry);
                    Point localCoordinate = localCoordinateBuilder.buildPartial();
                    if (localCoordinate == null) {
                        throw new NullPointerException();
                    }
                    payload = localCoordinate;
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
