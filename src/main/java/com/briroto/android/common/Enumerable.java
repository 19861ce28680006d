package com.briroto.android.common;

import java.util.Enumeration;

/** @use
 * A simple interface for enumerating items.
 */
public interface Enumerable extends Item, Iterable
{
    /**
     * Offers both Iterable and elements(), so callers can pick either walk.
     */
    Enumeration elements();
}
