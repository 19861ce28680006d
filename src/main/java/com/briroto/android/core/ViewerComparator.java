package com.briroto.android.core;

import java.util.Comparator;

/**
 * Viewer comparator interface.
 */
interface ViewerComparator extends Comparator {
}
