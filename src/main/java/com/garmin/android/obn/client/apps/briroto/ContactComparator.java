/*
 * Orders recipient options with enabled ones first, then by label, then by hint; it is used to
 * sort the loaded contact list.
 */
package com.garmin.android.obn.client.apps.briroto;

import com.briroto.android.TicketOption;

import java.util.Comparator;

final class ContactComparator implements Comparator {

    final ContactsLoadTask task;

    ContactComparator(ContactsLoadTask clt) {
        task = clt;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        TicketOption ticket1 = (TicketOption)o1;
        TicketOption ticket2 = (TicketOption)o2;

        // The arguments are reversed so that true sorts before false: ticket1 enabled and ticket2
        // not gives -1.
        int result = (Boolean.valueOf(ticket2.isEnabled())).compareTo(Boolean.valueOf(ticket1.isEnabled()));
        if (result == 0) {
            result = ticket1.getLabel().compareTo(ticket2.getLabel());
        }
        // The hint only breaks ties left after comparing labels.
        result = (result == 0) ? ticket1.getHint().compareTo(ticket2.getHint()) : result;
        return result;
    }
}
