/*
 * Stand-in for the protobuf-lite runtime the messages in com.garmin.mapdata are written against
 * (outside code under obfuscated names). A thin layer that hands on to protobuf-java 2.6.1.
 */
package com.b.a;

import com.google.protobuf.LazyStringArrayList;
import java.util.AbstractList;
import java.util.RandomAccess;

/** LazyStringArrayList. */
public class m extends AbstractList<String> implements n, RandomAccess
{
    /** EMPTY: an unmodifiable empty list. */
    public static final n a = new r(new m());

    private final LazyStringArrayList list = new LazyStringArrayList();

    public m()
    {
    }

    /** A modifiable copy of source. */
    public m(n source)
    {
        for(int index = 0; index < source.size(); index++)
        {
            this.a(source.a(index));
        }
    }

    @Override
    public String get(int index)
    {
        return this.list.get(index);
    }

    @Override
    public int size()
    {
        return this.list.size();
    }

    @Override
    public String set(int index, String value)
    {
        return this.list.set(index, value);
    }

    @Override
    public void add(int index, String value)
    {
        this.list.add(index, value);
        this.modCount++;
    }

    @Override
    public String remove(int index)
    {
        this.modCount++;
        return this.list.remove(index);
    }

    @Override
    public c a(int index)
    {
        return new c(this.list.getByteString(index));
    }

    @Override
    public void a(c value)
    {
        this.list.add(value.value);
        this.modCount++;
    }
}
