package com.briroto.android.api;

import com.briroto.android.common.Comparer;
import com.briroto.android.common.Emitter;

/** @use
 * The owner or share target of a ticket: its id and its icon.
 */
public interface Session extends Comparer, Emitter
{
    String getTargetId();

    /**
     * The icon image record.
     */
    Record getIcon();
}
