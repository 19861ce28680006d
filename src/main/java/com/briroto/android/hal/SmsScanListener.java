package com.briroto.android.hal;

import com.briroto.android.common.Item;

/**
 * Receives the SMS messages a scan finds and the timestamp it reached.
 */
public interface SmsScanListener extends Item
{
    public void onSmsTimestamp(long timestamp);

    public void onMessageReceived(boolean incoming, long timestamp, String phone, String content);
}
