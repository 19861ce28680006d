/*
 * Stand-in for the protobuf-lite runtime the messages in com.garmin.mapdata are written against
 * (outside code under obfuscated names). A thin layer that hands on to protobuf-java 2.6.1.
 */
package com.b.a;

import java.util.AbstractList;
import java.util.RandomAccess;

/** UnmodifiableLazyStringList: a read-only view of a LazyStringList. */
public class r extends AbstractList<String> implements n, RandomAccess
{
    private final n list;

    public r(n list)
    {
        this.list = list;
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
    public c a(int index)
    {
        return this.list.a(index);
    }

    @Override
    public void a(c value)
    {
        throw new UnsupportedOperationException();
    }
}
