package com.briroto.android.hal;

import com.briroto.android.common.Item;

public interface SmsScanner extends Item 
{
    void schedule(long since, SmsScanListener callback);
    void cancel();
}
