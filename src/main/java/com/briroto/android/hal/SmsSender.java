package com.briroto.android.hal;

import android.content.Context;
import android.content.pm.PackageManager;

import com.briroto.android.api.Badge;

import java.util.ArrayList;

/**
 * Sends invitation texts by SMS from the device. getCount() tells how: 1 when this device can
 * send SMS itself, 3 when it can't.
 */
final class SmsSender implements ResponseHandler
{
    public SmsSender(Context context)
    {
        m_context = context;
    }

    @Override
    public final int getCount()
    {
        boolean telephony = m_context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        return (telephony && SmsSenderCompat.isSupported()) ? 1 : 3;
    }

    /**
     * Sends text value to phone number name.
     */
    @Override
    public final boolean handle(String name, String value, Badge category)
    {
        if (StringUtil.isEmpty(name) || StringUtil.isEmpty(value) || (3 == getCount()))
        {
            return false;
        }
        Object manager = SmsSenderCompat.createSmsManager();
        ArrayList parts = SmsSenderCompat.divideMessage(manager, value);
        if (null == parts)
        {
            return false;
        }
        SmsSenderCompat.sendMultipartText(manager, name, parts, null);
        return true;
    }

    private Context m_context;
}
