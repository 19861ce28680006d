package com.briroto.android.core;

import com.briroto.android.api.Group;
import com.briroto.android.api.Ticket;

/**
 * Order: self user first, users with a ticket before those without, tickets with flags 16 ahead,
 * then newer timestamp first.
 */
final class UserOrderComparator implements UserComparator
{
    @Override
    public final int compare(Object objA, Object objB)
    {
        // Define user A and user B
        Group userA = (Group)objA;
        Group userB = (Group)objB;

        // The self user always sorts closer to the top
        if (userA.isActive())
        {
            return -1;
        }
        else if (userB.isActive())
        {
            return 1;
        }

        // See if one user or the other has a ticket
        Ticket tA = userA.getPrimaryTicket();
        Ticket tB = userB.getPrimaryTicket();
        if (null == tA)
        {
            return (null == tB) ? 0 : 1;
        }
        else if (null == tB)
        {
            return -1;
        }

        // Push users whose tickets have flags 16 above the others
        boolean activeA = (tA.getState() == 16);
        boolean activeB = (tB.getState() == 16);
        if (activeA != activeB)
        {
            return (activeA) ? -1 : 1;
        }

        // Ok, so now we have to actually compare visibility times
        long a = tA.getStartedAt();
        long b = tB.getStartedAt();
        if (a > b)
        {
            return -1;
        }
        else if (a < b)
        {
            return 1;
        }

        // These objects are equal in sorted order
        return 0;
    }
}
