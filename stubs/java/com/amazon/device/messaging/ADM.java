package com.amazon.device.messaging;

import android.content.Context;

/**
 * Plain stand-in for the Amazon Device Messaging client (the vendor ships it only as a
 * compile-time jar): this device has no ADM service, so there is never a registration id and a
 * registration request gets no answer.
 */
public class ADM
{
    public ADM(Context context)
    {
    }

    public String getRegistrationId()
    {
        return null;
    }

    public void startRegister()
    {
    }
}
