/*
 * Marker interface for user comparators such as UserOrderComparator; it adds nothing to
 * Comparator.
 */
package com.briroto.android.core;

import java.util.Comparator;

interface UserComparator extends Comparator
{
}
