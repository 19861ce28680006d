package com.briroto.android.core;


/**
 * Comparator implementation which puts tickets in state 16 first and orders
 * tickets with the same status by time, newest first.
 */
final class TimestampComparator implements ViewerComparator {
    /**
     * Internal comparison function which actually does the sort.
     *
     * @param objA  Object A.
     * @param objB  Object B.
     */
    @Override
    public final int compare(Object objA,Object objB) {
        final int result1 =  1; 
        final int result2 = -1;
        final int result3 =  0;

        Session ticketA = (Session)objA;
        Session ticketB = (Session)objB;
        // State 16 counts as expired, and expired tickets sort ahead of all others regardless of
        // time.
        boolean expiredA = (16 == ticketA.getState());
        boolean expiredB = (16 == ticketB.getState());

        int result = result1;
        if (expiredA == expiredB) {
            long timeA = ticketA.getTimeout();
            long timeB = ticketB.getTimeout();
            // With equal status, the later time sorts first; times 200 and 100 give -1, so A
            // precedes B.
            if (timeA > timeB) {
                result = result2;
            } else if (timeA < timeB) {
                result = result1;
            } else {
                result = result3;
            }
        } else if (expiredA) {
            result = result2;
        } else {
            result = result1;
        }

        return result;
    }
}
