package com.briroto.android.core;

import com.briroto.android.common.Enumerable;
import com.briroto.android.common.Measure;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.StringUtil;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A run of locations, oldest first: the points of a ticket's track or route, or the samples the
 * request queue still has to post. The primary storage holds the points; the secondary one holds
 * points taken over from an older copy of the trail.
 */
final class LocationTrail implements LocationBuffer
{
    public LocationTrail()
    {
        primary = new LinkedList();
        secondary = new LinkedList();
    }

    @Override
    public final void setOwner(com.briroto.android.api.Anchor owner, long expireAfter)
    {
        this.owner = owner;
        this.expireAfter = expireAfter;
    }

    /**
     * True when the location is later than ts.
     */
    @Override
    public final boolean isNewer(Measure location, long ts)
    {
        return (null != location) && (location.getTimestamp() > ts);
    }

    /**
     * Drops the points older than ts less the owner's expiry span (when one is set); true when
     * nothing is left.
     */
    @Override
    public final boolean isExpired(long ts)
    {
        if (expireAfter > 0L)
        {
            dropBefore(ts - expireAfter);
        }
        return primary.isEmpty();
    }

    /**
     * Drops the points older than range before time; true when any were dropped.
     */
    @Override
    public final boolean isInRange(long time, long range)
    {
        return dropBefore(time - range) > 0;
    }

    @Override
    public final void addLocation(Measure location)
    {
        if (null != location)
        {
            primary.addLast(location);
        }
    }

    /**
     * Takes over the source's points that are later than this trail's newest one, then drops the
     * points that have expired by ts.
     */
    @Override
    public final void merge(LocationBuffer source, long ts)
    {
        long newest = primary.isEmpty() ? Long.MIN_VALUE : ((Measure)primary.getLast()).getTimestamp();
        for (Iterator it = source.getPrimaryStorage().iterator(); it.hasNext(); )
        {
            Measure location = (Measure)it.next();
            if (location.getTimestamp() > newest)
            {
                primary.addLast(location);
            }
        }
        isExpired(ts);
    }

    @Override
    public final void setSource(int source)
    {
        this.source = source;
    }

    @Override
    public final void setStorage(LinkedList storage)
    {
        primary = (null != storage) ? storage : new LinkedList();
    }

    @Override
    public final void clearStorage()
    {
        secondary.clear();
    }

    @Override
    public final LinkedList getPrimaryStorage()
    {
        return primary;
    }

    @Override
    public final LinkedList getSecondaryStorage()
    {
        return secondary;
    }

    @Override
    public final void setPriority(int priority)
    {
        this.priority = priority;
    }

    @Override
    public final int getCount()
    {
        return primary.size();
    }

    @Override
    public final int getType()
    {
        return source;
    }

    @Override
    public final Enumerable getPoints()
    {
        final LinkedList points = new LinkedList(secondary);
        points.addAll(primary);
        return new Enumerable()
        {
            @Override
            public Enumeration elements()
            {
                return java.util.Collections.enumeration(points);
            }

            @Override
            public Iterator iterator()
            {
                return points.iterator();
            }
        };
    }

    @Override
    public final void writeTo(Properties props, int flags)
    {
        props.putLong(StringUtil.key("src"), source);
        props.putLong(StringUtil.key("prio"), priority);
        Properties list = new Value(1);
        Iterator it = primary.iterator();
        while (it.hasNext())
        {
            Object point = it.next();
            if (point instanceof InternalMeasure)
            {
                Properties item = new Value(2);
                ((InternalMeasure)point).writeTo(item, flags);
                list.add(item);
            }
        }
        props.put(StringUtil.key("points"), list);
    }

    @Override
    public final void readFrom(Properties props)
    {
        source = (int)props.getLong(StringUtil.key("src"));
        priority = (int)props.getLong(StringUtil.key("prio"));
        primary = new LinkedList();
        Properties list = props.getValue(StringUtil.key("points"));
        if (null != list)
        {
            int size = list.size();
            for (int i = 0; i < size; ++i)
            {
                LocationPoint point = new LocationPoint();
                point.readFrom(list.getItem(i));
                primary.addLast(point);
            }
        }
    }

    private int dropBefore(long time)
    {
        int dropped = 0;
        while (!primary.isEmpty() && ((Measure)primary.getFirst()).getTimestamp() < time)
        {
            primary.removeFirst();
            ++dropped;
        }
        return dropped;
    }

    private com.briroto.android.api.Anchor owner;
    private long expireAfter;
    private int source;
    private int priority;
    private LinkedList primary;
    private LinkedList secondary;
}
