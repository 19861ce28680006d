/*
 * Pairs an id string with a Profile callback. Both are fixed once, at construction.
 */
package com.briroto.android.core;

import com.briroto.android.api.Flag;
import com.briroto.android.api.Profile;

/**
 * Utility class for holding a callback and its identifier.
 */
final class GroupCallbackHolder implements Flag
{
    /**
     * Neither argument is checked, so either may be null.
     */
    public GroupCallbackHolder(String id, Profile callback)
    {
        _id       = id;
        _callback = callback;
    }

    //============================================================================================
    // Member Variables
    //============================================================================================

    private String  _id;
    private Profile _callback;
}
