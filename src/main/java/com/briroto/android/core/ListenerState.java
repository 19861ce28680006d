/*
 * A plain holder for a start time, a version, a sortable list of listeners and a hashtable of
 * properties; the constructor sets the times to zero and creates empty collections.
 */
package com.briroto.android.core;

import com.briroto.android.common.Item;
import com.briroto.android.hal.SortableVector;

import java.util.Hashtable;

public final class ListenerState implements Item {
    public long         startTime;
    public SortableVector listeners;
    public Hashtable    properties;
    public long         version;

    public ListenerState() {
        startTime  = 0;
        listeners  = new SortableVector();
        properties = new Hashtable();
        version    = 0;
    }
}
