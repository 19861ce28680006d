/*
 * Listener that clears the primary storage of the LocationBuffer it was given, only for event
 * 65538 with flag bit 0x2000 set; it ignores every other event.
 */
package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Listener;

final class CacheClearListener implements Listener
{
    private LocationBuffer cache;

    public CacheClearListener(LocationBuffer cache)
    {
        this.cache = cache;
    }

    @Override
    public final void onEvent(Engine source, int evt, int flags, Object context)
    {
        // Clear the cached locations when this event arrives
        if ((65538 == evt) &&
            (0 != (flags & 0x2000)))
        {
            cache.getPrimaryStorage().clear();
        }
    }
}
