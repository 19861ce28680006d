package com.briroto.android.core;

import com.briroto.android.common.Item;

/**
 * Generic record with an order value.
 */
public class TicketRecord implements Item {
    /**
     * Ticket order.
     */
    public int order;

    /**
     * Ticket title.
     */
    public String title;

    /**
     * Ticket subtitle.
     */
    public String subtitle;

    /**
     * Ticket detail.
     */
    public String detail;

    /**
     * Protected constructor.
     */
    protected TicketRecord() {
    }
}
