/*
 * Counts references per key in a Hashtable that stores Long values. increment starts a missing key
 * at 1. decrement returns -1 for a missing key and deletes a key when it reaches zero. Through
 * these two methods, keys() lists only keys whose count is above zero.
 */
package com.briroto.android.core;

import com.briroto.android.common.Item;

import java.util.Enumeration;
import java.util.Hashtable;

final class RefCounter implements Item
{
    public RefCounter()
    {
        m_counts = new Hashtable();
    }

    public final void clear()
    {
        m_counts.clear();
    }

    public final int increment(Object key)
    {
        // The first increment of a key stores 1, and each later one stores the previous count plus
        // 1.
        long count = ((Long) m_counts.get(key)) == null ? 1 : ((Long)m_counts.get(key)) + 1;

        m_counts.put(key, count);
        return (int)count;
    }

    public final int decrement(Object key)
    {
        if (m_counts.get(key) == null)
        {
            return -1;
        }

        Long count = (Long)m_counts.get(key) - 1;

        if (count == 0)
        {
            m_counts.remove(key);
        }
        else
        {
            m_counts.put(key, count);
        }

        // The count is narrowed to int on return, so values beyond the int range wrap.
        return (int)(long)count;
    }

    public final Enumeration keys()
    {
        return m_counts.keys();
    }

    private Hashtable m_counts;
}
