/*
 * Sync job holding a recipient and one slot; its fail override removes that slot from the
 * recipient and returns false, with the base built using flags true and false.
 */
package com.briroto.android.core;

final class DeferredAction
    extends InviteSyncJob
{
    public DeferredAction( Session2 server, Recipient recipient, InternalSlot item, Ticket request, Session pending )
    {
        super( server, request, pending, true, false );
        collection = recipient;
        m_item = item;
    }

    /**
     * @see InviteSyncJob#fail
     */
    @Override
    protected final boolean fail()
    {
        collection.removeEntry( m_item );
        return false;
    }

    protected Recipient           collection;
    protected InternalSlot             m_item;
}
