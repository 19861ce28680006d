package com.briroto.android.api;

import com.briroto.android.common.Comparer;
import com.briroto.android.common.Emitter;

/** @use
 * Represents a Briroto session.
 */
public interface Session extends Comparer, Emitter
{
    /**
     * Returns the session ID for this session.
     *
     * @return The identifier for this session.
     */
    String getId();

    /**
     * Returns a Record, the same type that Group.getSession returns.
     */
    Record getRecord();
}
