package com.briroto.android.common;

/**
 * Compares items for equality.
 */
public interface Comparer extends Item
{
    /**
     * Takes any Item, so objects of unrelated types can be passed.
     */
    boolean isEqualTo(Item object);
}
