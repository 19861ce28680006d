/*
 * Core ticket contract that combines the api Group, an Emitter and a JobListener. It has a start,
 * pause, resume and finish lifecycle, attached sessions and a Session2 account.
 */
package com.briroto.android.core;

import com.briroto.android.common.Emitter;
import com.briroto.android.common.Measure;

public interface Ticket extends com.briroto.android.api.Group, Emitter, JobListener
{
    void attachTicket(Ticket parent, Session2 session);
    void attachSession(Session session);
    void detachSession(Session session);
    void setName(String name);
    void setDescription(String text);
    void setAccount(Session2 account);
    void addLocation(Measure location);
    void start();
    void pause();
    void resume();
    void finish();
    boolean isComplete();
    Session2 getAccount();
}
