/*
 * Gathers a service type and a count, with bitField bits 1 and 2 marking which were set. build
 * copies both values into a new ServiceRequest whose flags repeat those bits. mergeFromStream
 * reads tags 8 and 16 until a zero tag or a tag input.b rejects, and the registry argument passed
 * to a and b is not used. copy builds the current state and transfers each present field into a
 * fresh builder.
 */
package com.garmin.mapdata;

/**
 *  Builder for ServiceRequest
 */
public final class ServiceRequestBuilder extends com.b.a.i {
    /**
     * Defaults to WEATHER, so build has a non-null type even when bit 1 is clear.
     */
    private ServiceType type = ServiceType.WEATHER;
    private int count;
    private int bitField;

    @Override
    public final com.b.a.b a(com.b.a.d input, com.b.a.g extensionRegistry) {
        return mergeFromStream(input);
    }

    @Override
    public final com.b.a.i b() {
        return copy();
    }

    @Override
    public final com.b.a.p b(com.b.a.d input, com.b.a.g extensionRegistry) {
        return mergeFromStream(input);
    }

    @Override
    public final com.b.a.b c() {
        return copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }

    ServiceRequestBuilder() {
    }

    /**
     * build returns a new object each time, so the default-instance check never skips. The copy
     * ends with the same bits and values as this builder, with type included only if bit 1 was
     * set.
     */
    private ServiceRequestBuilder copy() {
        ServiceRequestBuilder builder = new ServiceRequestBuilder();
        ServiceRequest other = build();
        if (other != ServiceRequest.getDefaultInstance()) {
            if (other.hasType()) {
                ServiceType type = other.getType();
                if (type == null) {
                    throw new NullPointerException();
                }
                builder.bitField |= 1;
                builder.type = type;
            }
            if (other.hasCount()) {
                int count = other.getCount();
                builder.bitField |= 2;
                builder.count = count;
            }
        }
        return builder;
    }

    /**
     * index collects the message's flag bits. For example, bitField 2 (count only) yields flags 2,
     * with type still WEATHER.
     */
    public final ServiceRequest build() {
        ServiceRequest request = new ServiceRequest('\0');
        int index = 0;
        if ((bitField & 1) == 1) {
            index |= 1;
        }
        request.type = type;
        if ((bitField & 2) == 2) {
            index |= 2;
        }
        request.count = count;
        request.flags = index;
        return request;
    }

    private ServiceRequestBuilder mergeFromStream(com.b.a.d input) {
        do {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 (1 × 8 + 0). A number outside 0 to 3 gets null from forNumber
                // and is skipped, leaving bit 1 and type unchanged.
                case 8:
                    ServiceType type;
                {
                    type = ServiceType.forNumber(input.h());
                    if (type != null) {
                        bitField |= 1;
                        this.type = type;
                    }
                    break;
                }
                // Tag 16 is field 2 (2 × 8 + 0). A later occurrence overwrites an earlier count.
                case 16:
                    bitField |= 2;
                    count = input.g();
                    break;
                default:
                    if (!input.b(tag)) {
                        return this;
                    }

            }
        } while (true);
    }
}
