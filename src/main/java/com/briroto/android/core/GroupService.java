package com.briroto.android.core;

import com.briroto.android.common.Item;

/**
 * Interface for service to return information about groups.
 */
public interface GroupService extends Item
{
    public void setSession(Session2 session);

    /**
     * Reports whether a group with the given name is known to this service.
     */
    public boolean isGroupKnown(String name);

    public void onResponse(ResultSink response);

    public void clear();

    public boolean addGroup(String id, String name);
}
