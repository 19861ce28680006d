package com.briroto.android.api;

import java.util.Enumeration;

/**
 * The groups the user belongs to, by id.
 */
public interface Registry extends Sink
{
    /**
     * The group with this id, made and fetched when it is not known yet.
     */
    Container getGroup(String id);

    Enumeration getGroups();

    /**
     * The known group with this id (case ignored), or null.
     */
    Container findGroupByName(String name);

    /**
     * True while a settled group with an id is registered.
     */
    boolean hasActiveGroup();
}
