package com.briroto.android.hal;

import java.util.Iterator;

/**
 * <code>IteratorWrapper</code> is a wrapper class for Iterator.
 */
final class IteratorWrapper implements Iterator
{
    private java.util.Iterator _iterator;
    /**
     * Construct the <code>IteratorWrapper</code> using the specified
     * <code>java.util.Iterator</code>. <code>IteratorWrapper</code> is
     * a wrapper class around <code>java.util.Iterator</code>.
     *
     * @param i         Iterator object to use.
     */
    public IteratorWrapper(java.util.Iterator i)
    {
        _iterator = i;
    }

    /**
     * Returns true iff there is an object to iterate to, and calling
     * next() will succeed. In order to access the object inside, next()
     * must be called.
     *
     * @return  True if there is an object to iterate to, otherwise false.
     */
    @Override
    public final boolean hasNext()
    {
        return _iterator.hasNext();
    }
    /**
     * Returns the next object in the iterator. Unexpected results
     * may occur if hasNext() does not return true.
     *
     * @return  Next item in the iterator.
     */
    @Override
    public final Object next()
    {
        return _iterator.next();
    }
    /**
     * Removal is not supported; this does nothing.
     */
    @Override
    public final void remove()
    {
    }
}
