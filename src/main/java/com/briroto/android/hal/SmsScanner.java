package com.briroto.android.hal;

import com.briroto.android.common.Item;

public interface SmsScanner extends Item 
{
    void schedule(long delay, SmsScanListener task);
    void cancel();
}
