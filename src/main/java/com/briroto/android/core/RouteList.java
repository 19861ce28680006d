package com.briroto.android.core;

import com.briroto.android.common.Item;

/** @hide
 * Queue of tasks.
 */
public interface RouteList extends Item
{
    // methods
    void add(Item job);

    /**
     * add is overloaded for Item and Task; only the Task form takes a limit.
     */
    void add(Task job);

    void add(Task job, long limit);

    void setEnabled(boolean state);

    boolean isEmpty();

    boolean hasId(int id);

    Task getCurrent();

    void remove(Task job);

    int size();

    /**
     * isQueued and remove both take a Task, not a general Item.
     */
    boolean isQueued(Task job);

    void clear();
}
