package com.briroto.android.core;

import com.briroto.android.api.Model;
import com.briroto.android.api.Ticket;

import java.util.Hashtable;

/**
 * Extends JobListener as well as Model, so the model also receives job callbacks.
 */
public interface InternalModel extends Model, JobListener
{
    void setDelay(long delay);

    void setFlag(long type, boolean state);

    void addSession(Session user);

    void restoreTicket(Session user, int appId, Hashtable metadata);

    void applyHistory(ListenerState state);

    void init(Session2 engine);

    boolean addTicket(Ticket info);

    /**
     * The second addTicket overload adds a long flags argument.
     */
    boolean addTicket(Ticket info, long flags);

    void removeSession(Session info);

    void setPaused(boolean state);

    void updateSession(Session info);

    void load();

    void save();

    void clear();

    boolean isLoaded();

    /**
     * This refresh takes no argument and returns void, unlike Model.refresh(boolean).
     */
    void refresh();
}
