package com.briroto.android.hal;

import android.content.Context;
import android.content.SharedPreferences;

final class PreferenceStore
    implements Settings
{
    public PreferenceStore(Context context)
    {
        // Mode 0 is private to the app. Renaming the file loses all stored values.
        m_preferences = context.getSharedPreferences("com.briroto.android.v2.preferences", 0);
    }

    @Override
    public final void setLong(String id, long value)
    {
        SharedPreferences.Editor editor = m_preferences.edit();
        editor.putLong(id, value);
        // commit writes synchronously and blocks the caller; its result is ignored.
        editor.commit();
    }

    @Override
    public final long getLong(String id, long nullValue)
    {
        // nullValue is returned when id is absent. A non-long value stored under id throws
        // ClassCastException.
        return m_preferences.getLong(id, nullValue);
    }

    private SharedPreferences m_preferences;
}
