package com.garmin.mapdata;

import java.io.IOException;

/**
 * Reply of service 47 (account). Built by Envelope3Builder; the has-bits follow the builder's order.
 */
public final class Envelope3 extends com.b.a.h
{
    private static final Envelope3 defaultInstance;
    int bitField0;
    StatusCode4 status;
    DeviceResponse response;
    Preferences preferences;
    WrappedResponse profile;
    SimpleResponse session;
    Account2 account;
    StatusResponse token;
    SectionList timestamp;
    Extras extras;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static
    {
        defaultInstance = new Envelope3((byte)0);
        defaultInstance.status = StatusCode4.OK;
        defaultInstance.response = DeviceResponse.getDefaultInstance();
        defaultInstance.preferences = Preferences.getDefaultInstance();
        defaultInstance.profile = WrappedResponse.getDefaultInstance();
        defaultInstance.session = SimpleResponse.getDefaultInstance();
        defaultInstance.account = Account2.getDefaultInstance();
        defaultInstance.token = StatusResponse.getDefaultInstance();
        defaultInstance.timestamp = SectionList.getDefaultInstance();
        defaultInstance.extras = Extras.getDefaultInstance();
    }

    Envelope3(char ignored)
    {
        this();
    }

    private Envelope3()
    {
        super((byte)0);
    }

    private Envelope3(byte ignored)
    {
    }

    public static Envelope3 getDefaultInstance()
    {
        return defaultInstance;
    }

    public final boolean hasStatus()
    {
        return (this.bitField0 & 1) == 1;
    }

    public final StatusCode4 getStatus()
    {
        return this.status;
    }

    public final boolean hasResponse()
    {
        return (this.bitField0 & 2) == 2;
    }

    public final DeviceResponse getResponse()
    {
        return this.response;
    }

    public final boolean hasPreferences()
    {
        return (this.bitField0 & 4) == 4;
    }

    public final Preferences getPreferences()
    {
        return this.preferences;
    }

    public final boolean hasProfile()
    {
        return (this.bitField0 & 8) == 8;
    }

    public final WrappedResponse getProfile()
    {
        return this.profile;
    }

    public final boolean hasSession()
    {
        return (this.bitField0 & 16) == 16;
    }

    public final SimpleResponse getSession()
    {
        return this.session;
    }

    public final boolean hasAccount()
    {
        return (this.bitField0 & 32) == 32;
    }

    public final Account2 getAccount()
    {
        return this.account;
    }

    public final boolean hasToken()
    {
        return (this.bitField0 & 64) == 64;
    }

    public final StatusResponse getToken()
    {
        return this.token;
    }

    public final boolean hasTimestamp()
    {
        return (this.bitField0 & 128) == 128;
    }

    public final SectionList getTimestamp()
    {
        return this.timestamp;
    }

    public final boolean hasExtras()
    {
        return (this.bitField0 & 256) == 256;
    }

    public final Extras getExtras()
    {
        return this.extras;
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
        if(this.hasResponse() && !this.response.isInitialized())
        {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if(this.hasPreferences() && !this.preferences.isInitialized())
        {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if(this.hasProfile() && !this.profile.isInitialized())
        {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if(this.hasSession() && !this.session.isInitialized())
        {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if(this.hasAccount() && !this.account.isInitialized())
        {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if(this.hasToken() && !this.token.isInitialized())
        {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if(this.hasTimestamp() && !this.timestamp.isInitialized())
        {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if(this.hasExtras() && !this.extras.isInitialized())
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
        if((this.bitField0 & 2) == 2)
        {
            output.a(1, this.response);
        }
        if((this.bitField0 & 4) == 4)
        {
            output.a(2, this.preferences);
        }
        if((this.bitField0 & 8) == 8)
        {
            output.a(3, this.profile);
        }
        if((this.bitField0 & 16) == 16)
        {
            output.a(4, this.session);
        }
        if((this.bitField0 & 32) == 32)
        {
            output.a(5, this.account);
        }
        if((this.bitField0 & 128) == 128)
        {
            output.a(6, this.timestamp);
        }
        if((this.bitField0 & 64) == 64)
        {
            output.a(7, this.token);
        }
        if((this.bitField0 & 256) == 256)
        {
            output.a(8, this.extras);
        }
        if((this.bitField0 & 1) == 1)
        {
            output.c(9, this.status.getNumber());
        }
    }

    @Override
    public final int g()
    {
        int size = this.memoizedSize;
        if(size == -1)
        {
            size = 0;
            if((this.bitField0 & 2) == 2)
            {
                size += com.b.a.e.b(1, this.response);
            }
            if((this.bitField0 & 4) == 4)
            {
                size += com.b.a.e.b(2, this.preferences);
            }
            if((this.bitField0 & 8) == 8)
            {
                size += com.b.a.e.b(3, this.profile);
            }
            if((this.bitField0 & 16) == 16)
            {
                size += com.b.a.e.b(4, this.session);
            }
            if((this.bitField0 & 32) == 32)
            {
                size += com.b.a.e.b(5, this.account);
            }
            if((this.bitField0 & 128) == 128)
            {
                size += com.b.a.e.b(6, this.timestamp);
            }
            if((this.bitField0 & 64) == 64)
            {
                size += com.b.a.e.b(7, this.token);
            }
            if((this.bitField0 & 256) == 256)
            {
                size += com.b.a.e.b(8, this.extras);
            }
            if((this.bitField0 & 1) == 1)
            {
                size += com.b.a.e.g(9, this.status.getNumber());
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static Envelope3Builder newBuilder()
    {
        return new Envelope3Builder();
    }

    public static Envelope3Builder newBuilder(Envelope3 prototype)
    {
        return new Envelope3Builder().mergeFrom(prototype);
    }
}
