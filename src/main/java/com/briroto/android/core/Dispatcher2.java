package com.briroto.android.core;

import com.briroto.android.api.Roster;
import com.briroto.android.api.Anchor;
import com.briroto.android.api.Counter;
import com.briroto.android.api.Identity;
import com.briroto.android.api.Profile;
import com.briroto.android.common.Item;
import com.briroto.android.common.Properties;

/**
 * Dispatcher contract for sessions. Each openSession variant takes a duration plus one kind of
 * seed (flags, key, item, target, message or name) and returns Properties.
 */
public interface Dispatcher2 extends Item
{
    void handleEvent(Profile event);
    void sendInvite(com.briroto.android.api.Ticket ticket, String subject, Identity message);
    void addSession(Session session);
    void updateSessionTarget(Session session, Counter target);
    void updateSessionState(Session session, Roster ticket);
    void removeSession(Session session);
    void joinSession(com.briroto.android.api.Ticket ticket, long duration, long context, Anchor values);
    Properties openSession(long duration, long context, long flags);
    Properties openSessionWithKey(long duration, long context, String key, Properties options);
    Properties openSessionWithItem(long duration, Anchor item);
    Properties openSessionWithTarget(long duration, Counter target);
    Properties openSessionWithMessage(long duration, Identity message);
    Properties openSessionWithName(long duration, String name);
    void updateSession(Session session, Properties options);
    void closeSession(Session session);
    void load();
    void save();
    void setAccount(Session2 account);
    void setSessionActive(Session session, boolean active);
}
