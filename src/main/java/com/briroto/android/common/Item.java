package com.briroto.android.common;

/**
 * The base type for all items.
 */
public interface Item
{
}
