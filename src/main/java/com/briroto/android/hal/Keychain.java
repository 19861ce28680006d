package com.briroto.android.hal;

import com.briroto.android.common.Item;

/**
 * Secret strings by key.
 */
public interface Keychain extends Item
{
    public boolean put(String key, String data);

    public String get(String key);

    public boolean remove(String key);
}
