package com.garmin.mapdata;

import java.io.IOException;

/**
 * The request the app posts with "protocol: proto": client name, language,
 * transaction key (label), count, timestamp, one DeviceStatusMessage per query and the device id.
 * Built by RequestWriter.
 */
public final class Request extends com.b.a.h
{
    private static final Request defaultInstance;
    int bits;
    Object clientName;
    int language;
    Object label;
    int count;
    long timestamp;
    java.util.List devices;
    DeviceId deviceId;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new Request((byte)0);
        defaultInstance.clientName = "";
        defaultInstance.language = 0;
        defaultInstance.label = "";
        defaultInstance.count = 0;
        defaultInstance.timestamp = 0L;
        defaultInstance.devices = java.util.Collections.emptyList();
        defaultInstance.deviceId = DeviceId.getDefaultInstance();
    }

    Request(char ignored)
    {
        this();
    }

    private Request()
    {
        super((byte)0);
    }

    private Request(byte ignored)
    {
    }

    public static Request getDefaultInstance()
    {
        return defaultInstance;
    }

    public final boolean hasClientName()
    {
        return (this.bits & 1) == 1;
    }

    public final String getClientName()
    {
        Object value = this.clientName;
        if(value instanceof String)
        {
            return (String)value;
        }
        // The bytes are decoded on each call until they are known to be valid UTF-8.
        com.b.a.c bytes = (com.b.a.c)value;
        String text = bytes.c();
        if(com.b.a.j.a(bytes))
        {
            this.clientName = text;
        }
        return text;
    }

    private com.b.a.c getClientNameBytes()
    {
        Object value = this.clientName;
        if(value instanceof String)
        {
            value = com.b.a.c.a((String)value);
            this.clientName = value;
        }
        return (com.b.a.c)value;
    }

    public final boolean hasLanguage()
    {
        return (this.bits & 2) == 2;
    }

    public final int getLanguage()
    {
        return this.language;
    }

    public final boolean hasLabel()
    {
        return (this.bits & 4) == 4;
    }

    public final String getLabel()
    {
        Object value = this.label;
        if(value instanceof String)
        {
            return (String)value;
        }
        // The bytes are decoded on each call until they are known to be valid UTF-8.
        com.b.a.c bytes = (com.b.a.c)value;
        String text = bytes.c();
        if(com.b.a.j.a(bytes))
        {
            this.label = text;
        }
        return text;
    }

    private com.b.a.c getLabelBytes()
    {
        Object value = this.label;
        if(value instanceof String)
        {
            value = com.b.a.c.a((String)value);
            this.label = value;
        }
        return (com.b.a.c)value;
    }

    public final boolean hasCount()
    {
        return (this.bits & 8) == 8;
    }

    public final int getCount()
    {
        return this.count;
    }

    public final boolean hasTimestamp()
    {
        return (this.bits & 16) == 16;
    }

    public final long getTimestamp()
    {
        return this.timestamp;
    }

    public final java.util.List<DeviceStatusMessage> getDevicesList()
    {
        return this.devices;
    }

    public final int getDevicesCount()
    {
        return this.devices.size();
    }

    public final DeviceStatusMessage getDevices(int index)
    {
        return (DeviceStatusMessage)this.devices.get(index);
    }

    public final boolean hasDeviceId()
    {
        return (this.bits & 32) == 32;
    }

    public final DeviceId getDeviceId()
    {
        return this.deviceId;
    }

    /**
     * False when a required field is missing or a message field is not initialized.
     */
    public final boolean isInitialized()
    {
        byte memoized = this.memoizedIsInitialized;
        if(memoized != -1)
        {
            return memoized == 1;
        }
        for(int index = 0; index < this.getDevicesCount(); index++)
        {
            if(!this.getDevices(index).isInitialized())
        {
            this.memoizedIsInitialized = 0;
            return false;
        }
        }
        if(this.hasDeviceId() && !this.deviceId.isInitialized())
        {
            this.memoizedIsInitialized = 0;
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void a(com.b.a.e output) throws IOException
    {
        // Fields go out in number order, each only when present.
        this.g();
        if((this.bits & 1) == 1)
        {
            output.a(1, this.getClientNameBytes());
        }
        if((this.bits & 2) == 2)
        {
            output.b(2, this.language);
        }
        if((this.bits & 4) == 4)
        {
            output.a(3, this.getLabelBytes());
        }
        if((this.bits & 8) == 8)
        {
            output.b(4, this.count);
        }
        if((this.bits & 16) == 16)
        {
            output.a(5, this.timestamp);
        }
        for(int index = 0; index < this.devices.size(); index++)
        {
            output.a(7, (DeviceStatusMessage)this.devices.get(index));
        }
        if((this.bits & 32) == 32)
        {
            output.a(8, this.deviceId);
        }
    }

    @Override
    public final int g()
    {
        int size = this.memoizedSize;
        if(size == -1)
        {
            size = 0;
            if((this.bits & 1) == 1)
            {
                size += com.b.a.e.b(1, this.getClientNameBytes());
            }
            if((this.bits & 2) == 2)
            {
                size += com.b.a.e.f(2, this.language);
            }
            if((this.bits & 4) == 4)
            {
                size += com.b.a.e.b(3, this.getLabelBytes());
            }
            if((this.bits & 8) == 8)
            {
                size += com.b.a.e.f(4, this.count);
            }
            if((this.bits & 16) == 16)
            {
                size += com.b.a.e.c(5, this.timestamp);
            }
            for(int index = 0; index < this.devices.size(); index++)
            {
                size += com.b.a.e.b(7, (DeviceStatusMessage)this.devices.get(index));
            }
            if((this.bits & 32) == 32)
            {
                size += com.b.a.e.b(8, this.deviceId);
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static RequestWriter newBuilder()
    {
        return RequestWriter.create();
    }
}
