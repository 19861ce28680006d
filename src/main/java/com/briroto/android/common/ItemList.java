/*
 * An iterable list with two index getters, get and at, and two sizes, size and count.
 */
package com.briroto.android.common;

public interface ItemList extends Item, Iterable
{
    int size();

    Object get(int p);

    int count();

    Object at(int index);

    ItemList copy();
}
