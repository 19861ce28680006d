package com.briroto.android.hal;

import android.content.Context;

import com.briroto.android.common.Item;

/**
 * The app's platform: its application Context and the activity type table.
 */
public interface Platform extends Item
{
    public Context getContext();

    public TypeMapper getActivityTypeMapper();
}
