/*
 * RequestWriter collects Request fields from the setters, addDevice, mergeFromStream or copy, and
 * buildPartial turns them into a Request. build adds the isInitialized check and throws com.b.a.q
 * when it fails. The devices list starts as the shared immutable empty list, and
 * ensureMutableDevices copies it into an ArrayList before the first in-place change. buildPartial
 * wraps it unmodifiable and clears 0x20, so the Request and the builder then share one read-only
 * list, and the next add copies it again.
 */
package com.garmin.mapdata;

/**
 * Builder for Request. Its has-bits are 1 clientName, 2 language, 4 label, 8 count, 0x10 timestamp and
 * 0x40 deviceId. Bit 0x20 is not a has-bit: it marks devices as a private ArrayList that this
 * builder may change in place.
 */
public final class RequestWriter extends com.b.a.i {
    /**
     * Holds either a String from setClientName or whatever stream.f() returned, so its runtime
     * type is not fixed.
     */
    private Object clientName = "";

    static RequestWriter create() {
        return new RequestWriter();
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

    RequestWriter() {
    }

    /**
     * Uses buildPartial, so no initialization check runs. A fresh builder's device list is empty,
     * so the devices are adopted by reference with 0x20 cleared, and the copy makes its own
     * ArrayList on its first add instead of changing the shared list.
     */
    private RequestWriter copy() {
        final RequestWriter builder = new RequestWriter();
        final com.garmin.mapdata.Request result = buildPartial();
        if (result != com.garmin.mapdata.Request.getDefaultInstance()) {
            if (result.hasClientName()) {
                builder.setClientName(result.getClientName());
            }
            if (result.hasLanguage()) {
                builder.setLanguage(result.getLanguage());
            }
            if (result.hasLabel()) {
                builder.setLabel(result.getLabel());
            }
            if (result.hasCount()) {
                final int count = result.getCount();
                builder.bits |= 8;
                builder.count = count;
            }
            if (result.hasTimestamp()) {
                final long timestamp = result.getTimestamp();
                builder.bits |= 0x10;
                builder.timestamp = timestamp;
            }
            if (!result.devices.isEmpty()) {
                if (builder.devices.isEmpty()) {
                    builder.devices = result.devices;
                    builder.bits &= ~0x20;
                }
                else {
                    builder.ensureMutableDevices();
                    builder.devices.addAll(result.devices);
                }
            }
            if (result.hasDeviceId()) {
                final com.garmin.mapdata.DeviceId value = result.getDeviceId();
                // Merges into an existing non-default deviceId, and otherwise just assigns the
                // value.
                if (((builder.bits & 0x40) == 64) && builder.deviceId != com.garmin.mapdata.DeviceId.getDefaultInstance()) {
                    builder.deviceId = com.garmin.mapdata.DeviceId.newBuilder(builder.deviceId).mergeFrom(value).build();
                }
                else {
                    builder.deviceId = value;
                }
                builder.bits |= 0x40;
            }
        }
        return builder;
    }

    private int language;
    private Object label = "";

    private long timestamp;

    private com.garmin.mapdata.DeviceId deviceId = com.garmin.mapdata.DeviceId.getDefaultInstance();

    public Request build() {
        final com.garmin.mapdata.Request result = buildPartial();
        if (!result.isInitialized()) {
            throw new com.b.a.q();
        }
        return result;
    }

    /**
     * Every value is copied whatever its bit says; only the presence bits are filtered. Bits 1 to
     * 0x10 carry over unchanged, while builder bit 0x40 is written to the result as 0x20, because
     * 0x20 in the builder is the list-ownership flag.
     */
    private Request buildPartial() {
        com.garmin.mapdata.Request result = new com.garmin.mapdata.Request('\0');
        int bits = this.bits;
        int to_bits = 0;
        if ((bits & 1) == 1) {
            to_bits |= 1;
        }
        result.clientName = clientName;
        if ((bits & 2) == 2) {
            to_bits |= 2;
        }
        result.language = language;
        if ((bits & 4) == 4) {
            to_bits |= 4;
        }
        result.label = label;
        if ((bits & 8) == 8) {
            to_bits |= 8;
        }
        result.count = count;
        if ((bits & 0x10) == 16) {
            to_bits |= 0x10;
        }
        result.timestamp = timestamp;
        // Reads and writes this.bits rather than the local snapshot, because the ownership flag
        // must be cleared on the builder itself once the list is wrapped.
        if ((this.bits & 0x20) == 32) {
            devices = java.util.Collections.unmodifiableList(devices);
            this.bits = (this.bits & ~0x20);
        }
        result.devices = devices;
        if ((bits & 0x40) == 64) {
            to_bits |= 0x20;
        }
        result.deviceId = deviceId;
        result.bits = to_bits;
        return result;
    }

    /**
     * Scalar and string tags overwrite their field and set its bit. Each device tag appends a
     * DeviceStatusMessage made with buildPartial, while a repeated deviceId tag merges into the
     * earlier value through build(). Example: tags 58, 58, 66 leave two devices and bit 0x40 set.
     * Tag 0, or a tag that stream.b refuses, ends the loop.
     */
    private RequestWriter mergeFromStream(
        com.b.a.d stream,
        com.b.a.g extensions)
    {
        while (true) {
            final int tag = stream.a();
            switch (tag) {
            case 0:
                return this;
            case 10:
                bits |= 1;
                clientName = stream.f();
                break;
            case 16:
                bits |= 2;
                language = stream.g();
                break;
            case 26:
                bits |= 4;
                label = stream.f();
                break;
            case 32:
                bits |= 8;
                count = stream.g();
                break;
            case 40:
                bits |= 0x10;
                timestamp = stream.b();
                break;
            case 58: {
                    final com.garmin.mapdata.DeviceStatusMessageBuilder builder = com.garmin.mapdata.DeviceStatusMessage.newBuilder();
                    stream.a(builder, extensions);
                    final com.garmin.mapdata.DeviceStatusMessage device = builder.buildPartial();
                    if (device == null) {
                        throw new NullPointerException();
                    }
                    ensureMutableDevices();
                    devices.add(device);
                }
                break;
            case 66: {
                    final com.garmin.mapdata.DeviceIdBuilder builder = com.garmin.mapdata.DeviceId.newBuilder();
                    if ((bits & 0x40) == 64) {
                        builder.mergeFrom(deviceId);
                    }
                    stream.a(builder, extensions);
                    final com.garmin.mapdata.DeviceId value = builder.build();
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    deviceId = value;
                    bits |= 0x40;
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

    /**
     * Null is rejected before any state changes, so a failed call leaves bits and clientName as
     * they were.
     */
    public RequestWriter setClientName(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bits |= 1;
        clientName = value;
        return this;
    }

    public RequestWriter setLanguage(int value) {
        bits |= 2;
        language = value;
        return this;
    }

    /**
     * Same rule as setClientName: null throws and the builder stays unchanged.
     */
    public RequestWriter setLabel(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bits |= 4;
        label = value;
        return this;
    }

    private int count;

    @SuppressWarnings(value = "unchecked")
    private java.util.List devices = java.util.Collections.emptyList();

    /**
     * Copies into a new ArrayList only while 0x20 is clear, so a shared or unmodifiable list is
     * never changed in place. Once the flag is set, later adds reuse the same ArrayList.
     */
    private void ensureMutableDevices() {
        if ((bits & 0x20) != 32) {
            devices = new java.util.ArrayList(devices);
            bits |= 0x20;
        }
    }

    /**
     * Secures ownership first, so a list already handed to a Request by buildPartial is not
     * modified.
     */
    public RequestWriter addDevice(com.garmin.mapdata.DeviceStatusMessageBuilder builder) {
        ensureMutableDevices();
        devices.add(builder.build());
        return this;
    }

    private int bits;
}
