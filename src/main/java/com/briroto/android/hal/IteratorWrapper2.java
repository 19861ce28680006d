package com.briroto.android.hal;

import java.util.Iterator;

final class IteratorWrapper2 implements Iterator
{
    public IteratorWrapper2(Iterator iterator)
    {
        m_iterator = iterator;
    }

    public final boolean hasNext()
    {
        return m_iterator.hasNext();
    }

    public final Object next()
    {
        return m_iterator.next();
    }

    public final void remove()
    {
    }

    private Iterator m_iterator;
}
