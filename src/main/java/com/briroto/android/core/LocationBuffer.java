/*
 * Contract for a buffer of location measures that is itself an Anchor and an Emitter. It takes an
 * owner with an expiry span, accepts and merges measures checked against timestamps, and keeps
 * primary and secondary LinkedList storage along with a source, a priority and a count.
 */
package com.briroto.android.core;

import com.briroto.android.common.Measure;
import com.briroto.android.common.Emitter;
import java.util.LinkedList;

public interface LocationBuffer extends com.briroto.android.api.Anchor, Emitter
{
    void setOwner(com.briroto.android.api.Anchor owner, long expireAfter);
    boolean isNewer(Measure location, long ts);
    boolean isExpired(long ts);
    boolean isInRange(long startTime, long endTime);
    void addLocation(Measure location);
    void merge(LocationBuffer source, long ts);
    void setSource(int source);
    void setStorage(LinkedList storage);
    void clearStorage();
    LinkedList getPrimaryStorage();
    LinkedList getSecondaryStorage();
    void setPriority(int priority);
    int getCount();
}
