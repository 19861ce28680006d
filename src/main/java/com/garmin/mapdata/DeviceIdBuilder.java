/*
 * Collects a count and a label, either from input through readFrom or from an existing DeviceId
 * through mergeFrom, and records in bitField which were set. build copies both values and the
 * presence bits into a new DeviceId. The override methods either read input or return a copy made
 * by building a message and merging it into a fresh builder.
 */
package com.garmin.mapdata;

public final class DeviceIdBuilder extends com.b.a.i {
    private int bitField;
    private int count;
    private Object label;

    DeviceIdBuilder() {
        super();
        // Starts label at "" so a message built without a label still returns an empty string.
        this.label = "";
    }

    static DeviceIdBuilder create() {
        return new DeviceIdBuilder();
    }

    /**
     * registry is not passed on, because readFrom reads only from input; the other parse override
     * behaves the same way.
     */
    @Override
    public final com.b.a.b a(com.b.a.d input, com.b.a.g registry) {
        return this.readFrom(input);
    }

    @Override
    public final com.b.a.i b() {
        return this.copy();
    }

    @Override
    public final com.b.a.p b(com.b.a.d input, com.b.a.g registry) {
        return this.readFrom(input);
    }

    @Override
    public final com.b.a.b c() {
        return this.copy();
    }

    @Override
    public final Object clone() {
        return this.copy();
    }

    /**
     * Only fields whose presence bit is set carry over, and the label arrives in the new builder
     * as a String via getLabel.
     */
    private DeviceIdBuilder copy() {
        return new DeviceIdBuilder().mergeFrom(this.build());
    }

    /**
     * Both values are copied whether or not they were set, and only bits 1 and 2 go into the
     * message. Example: bits 2 gives presentBits 0 and finalBits 2, so hasLabel is true and
     * hasCount is false, while count is still copied. The label reference is shared with the
     * message.
     */
    public final DeviceId build() {
        int presentBits = 1;
        DeviceId message = new DeviceId('\0');
        int bits = this.bitField;
        if ((bits & 1) != 1) {
            presentBits = 0;
        }
        message.count = this.count;
        int finalBits = (bits & 2) == 2 ? (presentBits | 2) : presentBits;
        message.label = this.label;
        message.bitField = finalBits;
        return message;
    }

    /**
     * Compares by identity, so only the shared default instance is skipped; each present field
     * overwrites this builder's value and sets its bit.
     */
    public final DeviceIdBuilder mergeFrom(DeviceId other) {
        if (other != DeviceId.getDefaultInstance()) {
            if (other.hasCount()) {
                int value = other.getCount();
                this.bitField = this.bitField | 1;
                this.count = value;
            }
            if (other.hasLabel()) {
                String value = other.getLabel();
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField = this.bitField | 2;
                this.label = value;
            }
        }
        return this;
    }

    /**
     * break leaves only the switch and falls through to return this, while continue reads the next
     * tag. Tag 0 ends reading, a repeated tag overwrites the earlier value, and an unrecognized
     * tag stops reading when input.b returns false.
     */
    private DeviceIdBuilder readFrom(com.b.a.d input) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    break;
                case 8:
                    this.bitField = this.bitField | 1;
                    this.count = input.g();
                    continue;
                case 18:
                    this.bitField = this.bitField | 2;
                    this.label = input.f();
                    continue;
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
