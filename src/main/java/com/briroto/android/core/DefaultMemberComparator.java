package com.briroto.android.core;

import com.briroto.android.api.Slot;

/**
 * Member comparator for default invite ordering.
 */
public final class DefaultMemberComparator implements MemberComparator
{
    /**
     * Order: pending members first, then members with a ticket, then tickets whose flags are
     * exactly 16, then newer timestamps first.
     */
    @Override
    public final int compare(Object o1, Object o2)
    {
        Slot slot1 = (Slot)o1;
        Slot slot2 = (Slot)o2;

        // If only the first entry is pending, then he sorts first
        if (slot1.getUser().isChangePending() && !slot2.getUser().isChangePending())
        {
            return -1;
        }
        // If only the second entry is pending, then he sorts first
        else if (slot2.getUser().isChangePending() && !slot1.getUser().isChangePending())
        {
            return 1;
        }
        // Get the tickets for both members
        com.briroto.android.api.Ticket ticket1 = slot1.getTicket();
        com.briroto.android.api.Ticket ticket2 = slot2.getTicket();
        if (ticket1 == null)
        {
            // If the second member has a ticket, then he sorts first
            if (ticket2 != null)
            {
                return 1;
            }
        }
        // If only the second entry has no ticket, then the first sorts first
        else if (ticket2 == null)
        {
            return -1;
        }
        // If the two members differ in their mock status
        else
        {
            // Flags must equal 16 exactly; a ticket with 16 plus other bits does not count.
            boolean mock1 = (ticket1.getState() == 16);
            boolean mock2 = (ticket2.getState() == 16);
            if (mock1 != mock2)
            {
                // If the first member is mock, then he sorts first
                if (mock1)
                {
                    return -1;
                }
                // Otherwise the second member sorts first
                else
                {
                    return 1;
                }
            }
            // Create timestamps
            long time1 = ticket1.getStartedAt();
            long time2 = ticket2.getStartedAt();
            // Newer tickets sort first
            if (time1 > time2)
            {
                // A ticket at time 2000 sorts before one at 1000.
                return -1;
            }
            else if (time1 < time2)
            {
                return 1;
            }
        }

        // Equal when neither member has a ticket, or when both tickets match in flag kind and
        // timestamp.
        return 0;
    }
}
