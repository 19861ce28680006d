/*
 * Holds up to four values, a StatusCode2 and three nested messages, with bitField0 recording which
 * of them were set. Instances come from DeviceStatusBuilder.buildMessage or from the shared
 * default instance. The has* methods read a bit, while the get* methods return the field whatever
 * the bit says. a(e) writes only the set fields through e, in field order 1 to 4, after g() has
 * computed and cached their combined size.
 */
package com.garmin.mapdata;

import java.io.IOException;

public final class DeviceStatus
    extends com.b.a.h
{

    public boolean hasStatus()
    {
        return (bitField0 & 1) == 1;
    }

    public StatusCode2 getStatus()
    {
        return status;
    }

    public boolean hasFingerprint()
    {
        return (bitField0 & 2) == 2;
    }

    public Batch getFingerprint()
    {
        return fingerprint;
    }

    public boolean hasFirmware()
    {
        return (bitField0 & 4) == 4;
    }

    public SyncResponse getFirmware()
    {
        return firmware;
    }

    public boolean hasMetadata()
    {
        return (bitField0 & 8) == 8;
    }

    public SyncResponse getMetadata()
    {
        return metadata;
    }

    @Override
    public void a(com.b.a.e e)
        throws IOException
    {
        // Runs the size pass first, so memoizedSerializedSize is cached before any field is
        // written.
        g();
        if((bitField0 & 1) == 1)
            e.c(1, status.getValue());
        if((bitField0 & 2) == 2)
            e.a(2, fingerprint);
        if((bitField0 & 4) == 4)
            e.a(3, firmware);
        if((bitField0 & 8) == 8)
            e.a(4, metadata);
    }

    // Used by the builder to create a new message instance
    DeviceStatus(char c)
    {
        this();
    }

    private DeviceStatus()
    {
        super((byte)0);
    }


    private DeviceStatus(byte byte0)
    {
    }

    public static DeviceStatus getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    @Override
    public int g()
    {
        // -1 marks a size not yet computed; because the result is cached on the first call, the
        // fields must not change after it.
        int j = memoizedSerializedSize;
        if(j != -1)
            return j;
        j = 0;
        // Only present fields count, so an instance with bitField0 of 0 reports size 0.
        if((bitField0 & 1) == 1)
            j = com.b.a.e.g(1, status.getValue()) + 0;
        if((bitField0 & 2) == 2)
            j += com.b.a.e.b(2, fingerprint);
        if((bitField0 & 4) == 4)
            j += com.b.a.e.b(3, firmware);
        if((bitField0 & 8) == 8)
            j += com.b.a.e.b(4, metadata);
        memoizedSerializedSize = j;
        return j;
    }

    public static DeviceStatusBuilder newBuilder()
    {
        return new DeviceStatusBuilder();
    }

    public static DeviceStatusBuilder newBuilder(DeviceStatus deviceStatus)
    {
        return newBuilder().mergeFrom(deviceStatus);
    }

    private static final DeviceStatus DEFAULT_INSTANCE = new DeviceStatus((byte)0);
    /**
     * Presence bits: 1 for status, 2 for fingerprint, 4 for firmware and 8 for metadata.
     */
    int bitField0;
    StatusCode2 status;
    Batch fingerprint;
    SyncResponse firmware;
    SyncResponse metadata;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    /**
     * Gives the shared default the same starting values the builder's constructor uses, with no
     * presence bits set, so an unset field reads the same either way.
     */
    static 
    {
        DEFAULT_INSTANCE.status = StatusCode2.OK;
        DEFAULT_INSTANCE.fingerprint = Batch.getDefaultInstance();
        DEFAULT_INSTANCE.firmware = SyncResponse.getDefaultInstance();
        DEFAULT_INSTANCE.metadata = SyncResponse.getDefaultInstance();
    }
}
