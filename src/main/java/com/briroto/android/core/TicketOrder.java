package com.briroto.android.core;

import java.util.Comparator;

//####################################################################################################################
//     Ticket Ordering
//
// Comparator for ordering tickets.
//

/**@hide*/
interface TicketOrder extends Comparator
{
}
