/*
 * Accumulates DeviceStatus fields, either from another message through mergeFrom or from d1
 * through parseFields, and turns them into a new DeviceStatus with buildMessage. Its bitField0
 * uses the same bits as the message, and every path that stores a field also sets that field's
 * bit. Nested messages are merged rather than replaced when both sides have them, in mergeFrom and
 * also when a nested field appears more than once in the input. The overridden b, c, clone and a
 * methods all route to copyBuilder or parseFields.
 */
package com.garmin.mapdata;

public final class DeviceStatusBuilder extends com.b.a.i
{

    private DeviceStatusBuilder copyBuilder()
    {
        // Copies by building a message from the current state and merging it into a fresh builder,
        // so only fields whose bits are set carry over.
        return (new DeviceStatusBuilder()).mergeFrom(buildMessage());
    }

    @Override
    public com.b.a.p b(com.b.a.d d1, com.b.a.g g1)
    {
        // g1 is passed on to the nested parses, and the result is this same builder, updated in
        // place.
        return parseFields(d1, g1);
    }

    @Override
    public com.b.a.b c()
    {
        return copyBuilder();
    }

    @Override
    public Object clone()
    {
        return copyBuilder();
    }

    @Override
    public com.b.a.b a(com.b.a.d d1, com.b.a.g g1)
    {
        return parseFields(d1, g1);
    }

    @Override
    public com.b.a.i b()
    {
        return copyBuilder();
    }

    DeviceStatusBuilder()
    {
        // Starts from the same values as DeviceStatus's default, so fields never set still read as
        // defaults after buildMessage.
        status = StatusCode2.OK;
        fingerprint = Batch.getDefaultInstance();
        firmware = SyncResponse.getDefaultInstance();
        metadata = SyncResponse.getDefaultInstance();
    }

    public DeviceStatus buildMessage()
    {
        // Rebuilds the presence mask bit by bit: i starts at 1 and drops to 0 when status is
        // absent, then picks up 2, 4 and 8. For example, bitField0 = 6 gives i = 0|2|4 = 6, the
        // same low bits.
        int i = 1;
        DeviceStatus deviceStatus = new DeviceStatus('\0');
        int j = bitField0;
        if((j & 1) != 1)
            i = 0;
        // All four fields are copied whether set or not; only the mask decides which ones count as
        // present and get written.
        deviceStatus.status = status;
        if((j & 2) == 2)
            i |= 2;
        deviceStatus.fingerprint = fingerprint;
        if((j & 4) == 4)
            i |= 4;
        deviceStatus.firmware = firmware;
        if((j & 8) == 8)
            i |= 8;
        deviceStatus.metadata = metadata;
        deviceStatus.bitField0 = i;
        return deviceStatus;
    }

    public DeviceStatusBuilder mergeFrom(DeviceStatus deviceStatus)
    {
        // Merging the shared default would change nothing, so it returns early on an identity
        // check.
        if(deviceStatus == DeviceStatus.getDefaultInstance())
            return this;
        if(deviceStatus.hasStatus())
        {
            StatusCode2 statuscode2 = deviceStatus.getStatus();
            // A status that is marked present but null is rejected with NullPointerException
            // rather than stored.
            if(statuscode2 == null)
                throw new NullPointerException();
            bitField0 |= 1;
            status = statuscode2;
        }
        if(deviceStatus.hasFingerprint())
        {
            Batch batch = deviceStatus.getFingerprint();
            // Merges only when this builder already holds a non-default fingerprint; an unset
            // fingerprint, or one equal to the default, is simply replaced by the incoming one.
            if((bitField0 & 2) == 2 && fingerprint != Batch.getDefaultInstance())
                fingerprint = Batch.newBuilder(fingerprint).mergeFrom(batch).build();
            else
                fingerprint = batch;
            bitField0 |= 2;
        }
        if(deviceStatus.hasFirmware())
        {
            SyncResponse syncresponse = deviceStatus.getFirmware();
            if((bitField0 & 4) == 4 && firmware != SyncResponse.getDefaultInstance())
                firmware = SyncResponse.newBuilderFrom(firmware).mergeFrom(syncresponse).build();
            else
                firmware = syncresponse;
            bitField0 |= 4;
        }
        if(deviceStatus.hasMetadata())
        {
            SyncResponse syncresponse1 = deviceStatus.getMetadata();
            if((bitField0 & 8) == 8 && metadata != SyncResponse.getDefaultInstance())
                metadata = SyncResponse.newBuilderFrom(metadata).mergeFrom(syncresponse1).build();
            else
                metadata = syncresponse1;
            bitField0 |= 8;
        }
        return this;
    }

    private DeviceStatusBuilder parseFields(com.b.a.d d1, com.b.a.g g1)
    {
        while(true)
        {
            // Reads the next tag; the loop runs until it sees a 0 tag or a tag that d1.b declines.
            int i = d1.a();
            switch(i)
            {
            case 0:
                // end of input
                return this;

            case 8:
            {
                // A number forNumber does not know (anything but 1 to 3) yields null and is
                // dropped, leaving status and its bit unchanged.
                StatusCode2 statuscode2 = StatusCode2.forNumber(d1.h());
                if(statuscode2 != null)
                {
                    bitField0 |= 1;
                    status = statuscode2;
                }
                break;
            }

            case 18:
            {
                BatchBuilder batchbuilder = Batch.newBuilder();
                // If fingerprint was already set, the new input is merged over it, so a repeated
                // fingerprint accumulates rather than replacing the earlier one.
                if((bitField0 & 2) == 2)
                    batchbuilder.mergeFrom(fingerprint);
                d1.a(batchbuilder, g1);
                Batch batch = batchbuilder.build();
                if(batch == null)
                    throw new NullPointerException();
                fingerprint = batch;
                bitField0 |= 2;
                break;
            }

            case 26:
            {
                SyncResponseBuilder syncresponsebuilder = SyncResponse.newBuilder();
                if((bitField0 & 4) == 4)
                    syncresponsebuilder.mergeFrom(firmware);
                d1.a(syncresponsebuilder, g1);
                SyncResponse syncresponse = syncresponsebuilder.build();
                if(syncresponse == null)
                    throw new NullPointerException();
                firmware = syncresponse;
                bitField0 |= 4;
                break;
            }

            case 34:
            {
                SyncResponseBuilder syncresponsebuilder1 = SyncResponse.newBuilder();
                if((bitField0 & 8) == 8)
                    syncresponsebuilder1.mergeFrom(metadata);
                d1.a(syncresponsebuilder1, g1);
                SyncResponse syncresponse1 = syncresponsebuilder1.build();
                if(syncresponse1 == null)
                    throw new NullPointerException();
                metadata = syncresponse1;
                bitField0 |= 8;
                break;
            }

            default:
                // Other tags go to d1.b; when it returns false, parsing stops and the builder
                // keeps whatever was read so far.
                if(!d1.b(i))
                    return this;
                break;
            }
        }
    }

    private int bitField0;
    private StatusCode2 status;
    private Batch fingerprint;
    private SyncResponse firmware;
    private SyncResponse metadata;
}
