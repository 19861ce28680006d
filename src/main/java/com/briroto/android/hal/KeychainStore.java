package com.briroto.android.hal;

import android.content.Context;
import android.content.SharedPreferences;

final class KeychainStore implements Keychain
{
    public KeychainStore(Context context)
    {
        // Every instance shares one private preferences file, so keys from different callers
        // collide.
        preferences = context.getSharedPreferences("com.briroto.android.v2.keychain", Context.MODE_PRIVATE);
    }

    @Override
    public final boolean put(String key, String data)
    {
        boolean success = false;

        // Open edit session
        SharedPreferences.Editor edit = preferences.edit();

        // Set preference key-value update
        edit.putString(key, data);

        // Commit change
        edit.commit();
        // commit()'s result is not checked, so this returns true on every path that doesn't throw.
        success = true;

        return success;
    }

    @Override
    public final String get(String key)
    {
        // Null when the key is absent.
        String encodedData = preferences.getString(key, null);
        return encodedData;
    }

    @Override
    public final boolean remove(String key)
    {
        boolean success = false;

        // Open edit session
        SharedPreferences.Editor edit = preferences.edit();

        // Remove key-value entry
        edit.remove(key);

        // Commit change
        edit.commit();
        success = true;

        return success;
    }

    private SharedPreferences preferences;

}
