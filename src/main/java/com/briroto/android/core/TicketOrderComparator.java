package com.briroto.android.core;


/**@hide*/
final class TicketOrderComparator implements TicketOrder
{
    @Override
    public final int compare(Object object1, Object object2)
    {
        Session ticket1 = (Session)object1;
        Session ticket2 = (Session)object2;
        // Tickets with either 0x12 bit sort first. Among those, pinned tickets and then started
        // tickets come first.
        boolean expired1 = (0 != (ticket1.getState() & 0x12));
        boolean expired2 = (0 != (ticket2.getState() & 0x12));

        // Prioritize active state flags
        if (expired1 != expired2) {
            return expired1 ? -1 : 1;
        }

        // Prioritize pinning
        if (expired1) {
            boolean pinned1 = ticket1.isPinned();
            boolean pinned2 = ticket2.isPinned();
            if (pinned1 != pinned2) {
                return pinned1 ? -1 : 1;
            }
            boolean started1 = ticket1.isStarted();
            boolean started2 = ticket2.isStarted();
            if (started1 != started2) {
                return started1 ? -1 : 1;
            }
        }

        // Prioritize latest expiring
        long expire1 = ticket1.getExpiresAt();
        long expire2 = ticket2.getExpiresAt();
        // All remaining ties go to the later expire time. Comparing explicitly avoids the overflow
        // that subtracting longs could cause.
        return (expire1 > expire2) ? -1 : ((expire1 < expire2) ? 1 : 0);
    }
}
