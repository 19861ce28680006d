package com.garmin.mapdata;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Has-bits follow declaration order: 0x01 status (field 5), 0x02 errorMessage (field 1), 0x04
 * metadata (field 4). entries has no bit; it counts as present when non-empty.
 */
public final class DeviceResponse extends com.b.a.h {
    DeviceResponse(char unused) {
        this();
    }

    private DeviceResponse() {
        super((byte) 0);
    }

    // Used only for the shared default instance.
    private DeviceResponse(byte unused) {
    }

    private static final DeviceResponse DEFAULT_INSTANCE;

    static {
        // The default instance leaves bitField0 at 0, so no has* method reports true. Its entries
        // is the immutable empty list.
        DEFAULT_INSTANCE = new DeviceResponse((byte) 0);
        DEFAULT_INSTANCE.status = DeviceStatus3.OK;
        DEFAULT_INSTANCE.errorMessage = "";
        DEFAULT_INSTANCE.entries = Collections.emptyList();
        DEFAULT_INSTANCE.metadata = Alerts.getDefaultInstance();
    }

    int bitField0;
    // field 5
    DeviceStatus3 status;
    // field 1, a String or its encoded bytes
    Object errorMessage;
    // field 3
    List entries;
    // field 4
    Alerts metadata;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    /**
     * Returns a new builder.
     */
    public static DeviceResponseBuilder newBuilder() {
        return DeviceResponseBuilder.newBuilder();
    }

    /**
     * Returns a new builder with the contents of {@link DeviceResponse}.
     */
    public static DeviceResponseBuilder newBuilderFrom(DeviceResponse copyFrom) {
        return DeviceResponseBuilder.newBuilder().mergeFrom(copyFrom);
    }

    /**
     * Get an instance of {@link DeviceResponse} by default.
     */
    public static DeviceResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * @return {@code true} if the {@code status} field has been set.
     */
    public final boolean hasStatus() {
        return (bitField0 & 0x00000001) == 0x00000001;
    }

    /**
     * @return the {@code status} field value.
     */
    public final DeviceStatus3 getStatus() {
        return status;
    }

    /**
     * @return {@code true} if the {@code errorMessage} field has been set.
     */
    public final boolean hasErrorMessage() {
        return (bitField0 & 0x00000002) == 0x00000002;
    }

    /**
     * @return the {@code errorMessage} field value.
     */
    public final String getErrorMessage() {
        Object ref = errorMessage;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.b.a.c bs = (com.b.a.c) ref;
            String s = bs.c();
            if (com.b.a.j.a(bs)) {
                errorMessage = s;
            }
            return s;
        }
    }

    private com.b.a.c getErrorMessageBytes() {
        Object ref = errorMessage;
        if (ref instanceof String) {
            com.b.a.c b =
                    com.b.a.c.a((String) ref);
            errorMessage = b;
            return b;
        } else {
            return (com.b.a.c) ref;
        }
    }

    /**
     * @return {@code true} if the {@code metadata} field has been set.
     */
    public final boolean hasMetadata() {
        return (bitField0 & 0x00000004) == 0x00000004;
    }

    /**
     * @return the {@code metadata} field value.
     */
    public final Alerts getMetadata() {
        return metadata;
    }

    /**
     * Is this message fully initialized.
     */
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        // Only the entries are checked. An element that is not a ProductSubscription fails the
        // cast.
        for (int index = 0; index < entries.size(); index++) {
            if (!((ProductSubscription) entries.get(index))
                    .isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void a(com.b.a.e output)
            throws IOException {
        // Fills the size cache before writing.
        int unused = g();
        // Fields are written in field-number order 1, 3, 4, 5. So status goes last even though its
        // bit is 0x01.
        if ((bitField0 & 0x00000002) == 0x00000002) {
            output.a(1, getErrorMessageBytes());
        }
        for (int index = 0; index < entries.size(); index++) {
            output.a(3, (com.b.a.o)
                    entries.get(index));
        }
        if ((bitField0 & 0x00000004) == 0x00000004) {
            output.a(4, metadata);
        }
        if ((bitField0 & 0x00000001) == 0x00000001) {
            // The enum is written by its number, not its ordinal.
            output.c(5, status.getNumber());
        }
    }

    @Override
    public final int g() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        // Must match a() bit for bit and entry for entry, or the cached size and the written
        // output will disagree.
        size = 0;
        if ((bitField0 & 0x00000002) == 0x00000002) {
            size += com.b.a.e.b(1, getErrorMessageBytes());
        }
        for (int index = 0; index < entries.size(); index++) {
            size += com.b.a.e.b(3, (com.b.a.o)
                    entries.get(index));
        }
        if ((bitField0 & 0x00000004) == 0x00000004) {
            size += com.b.a.e.b(4, metadata);
        }
        if ((bitField0 & 0x00000001) == 0x00000001) {
            size += com.b.a.e.g(5, status.getNumber());
        }
        memoizedSerializedSize = size;
        return size;
    }
}
