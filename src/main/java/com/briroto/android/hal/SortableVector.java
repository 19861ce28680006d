package com.briroto.android.hal;

import com.briroto.android.common.ItemList;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

public final class SortableVector extends Vector implements ItemList
{
    public SortableVector()
    {
        super();
    }
    
    public SortableVector(int initialCapacity)
    {
        super(initialCapacity);
    }
    
    public SortableVector(SortableVector v)
    {
        super(v);
    }
    
    public final void sort(Comparator comparator)
    {
        super.sort(comparator);
    }

    @Override
    public final Object clone()
    {
        return copy();
    }
    
    @Override
    public final int count()
    {
        return this.size();
    }
    
    @Override
    public final Object at(int index)
    {
        return this.elementAt(index);
    }

    @Override
    public final ItemList copy()
    {
        return new SortableVector(this);
    }

    @Override
    public final void removeRange(int fromIndex,int toIndex)
    {
        super.removeRange(fromIndex,toIndex);
    }
    
    @Override
    public final Iterator iterator()
    {
        return new IteratorWrapper(super.iterator());
    }
}
