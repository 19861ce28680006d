package com.briroto.android.core;

/**
 * Comparator implementation which uses an explicit order.
 */
public final class OrderComparator implements TicketRecordComparator {
    /**
     * Internal comparison function which actually does the sort.
     *
     * @param objA  Object A.
     * @param objB  Object B.
     */
    @Override
    public final int compare(Object objA, Object objB) {
        TicketRecord recA = (TicketRecord)objA;
        TicketRecord recB = (TicketRecord)objB;
        // Lower order sorts first; orders 2 and 5 give -3, so A precedes B.
        return (recA.order - recB.order);
    }
}
