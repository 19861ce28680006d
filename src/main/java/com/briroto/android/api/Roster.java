package com.briroto.android.api;

import com.briroto.android.common.ItemList;
import com.briroto.android.common.Item;

import java.util.Enumeration;

/**
 * The users the engine knows: the self user, users by name, and the users being tracked (those
 * with a reference count).
 */
public interface Roster extends Item
{
    /**
     * Counts a tracking reference for a known user; -1 for an unknown or the self user.
     */
    int startTracking(Group user);

    Group getSelfUser();

    Group getUserByName(String key);

    Anchor getTicketStore();

    ItemList getTrackedUsers();

    int getVersion();

    /**
     * The tracked users; a raw Enumeration, so callers cast each element.
     */
    Enumeration getAllUsers();

    /**
     * True while a tracked user has an active ticket that has not ended.
     */
    boolean hasActiveUsers();
}
