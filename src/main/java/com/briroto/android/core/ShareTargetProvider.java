package com.briroto.android.core;


/**
 * Chat apps a ticket can be shared to by intent (implemented by ShareTargetHandler).
 */
public interface ShareTargetProvider extends com.briroto.android.api.Token
{
    void start(Session2 owner);

    void stop();

    boolean dispatch(com.briroto.android.api.Ticket ticket, com.briroto.android.api.Profile profile);

    boolean addListener(com.briroto.android.api.Listener listener);

    boolean removeListener(com.briroto.android.api.Listener listener);

    com.briroto.android.common.ItemList getListeners();

    void onEvent(com.briroto.android.api.Engine source, int type, int event_id, Object object);

}
