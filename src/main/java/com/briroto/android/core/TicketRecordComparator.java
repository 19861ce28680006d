package com.briroto.android.core;

import java.util.Comparator;

/**
 * Ordered ticket record comparator interface.
 */
interface TicketRecordComparator extends Comparator {
}
