package com.briroto.android.core;

/**
 * Internal implementation of ordered record (for sorting).
 */
final class OrderedTicketRecord extends TicketRecord {
    /**
     * Ticket ordered record.
     *
     * @param order Record order.
     */
    public OrderedTicketRecord(int order) {
        // The base constructor leaves order at 0; this is the only way to set it at creation.
        this.order = order;
    }
}
