/*
 * Core comparator type, implemented by DefaultMemberComparator.
 */
package com.briroto.android.core;

import java.util.Comparator;

interface MemberComparator extends Comparator
{
}
