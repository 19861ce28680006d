/*
 * Adds engine-side state on top of the api Ticket. This covers lifecycle (start, stop, close,
 * reset, setState), timing (timeout, next, expiry, ETA), records, extras, route and track mode,
 * and the attached Session2 account and JobListener. Besides being an Emitter itself, it holds a
 * separate Emitter through setEmitter and getEmitter.
 */
package com.briroto.android.core;

import java.util.Hashtable;

import com.briroto.android.api.Anchor;
import com.briroto.android.api.Counter;
import com.briroto.android.api.Identity;
import com.briroto.android.api.Profile;
import com.briroto.android.common.Emitter;
import com.briroto.android.common.Properties;
import com.briroto.android.common.Value;

/**
 * Session contract that is both an api Ticket and an Emitter. Factory.newSession returns one
 * backed by TicketImpl. Logger does not use this type; it casts sinks to Session2.
 */
public interface Session extends com.briroto.android.api.Ticket, Emitter
{
    boolean isOpen();
    boolean isActive();
    int getMode();
    Hashtable getProperties();
    String getName();
    long getTimeout();
    long getNext();
    void setNext(long next);
    String getKey();
    void close();
    void stop();
    void reset();
    void start();
    boolean isMine();
    Profile findItem(String code);
    Session2 getAccount();
    JobListener getListener();
    void setVisible(boolean visible);
    void setProperties(Hashtable properties);
    void setMessage(String message);
    /**
     * An extra is addressed by a callback id together with an action, and removeExtra takes the
     * same pair to drop one.
     */
    void setExtra(long callbackId, String action, Properties value);
    void setDuration(int duration);
    void setLocked(boolean allowUpdate);
    void setTicketId(String ticketId);
    /**
     * Takes both an ETA timestamp and an ETA value, which have separate getters in getEtaTimestamp
     * and getEta.
     */
    void setEta(long etaTimestamp, long eta);
    void removeRecord(Profile record);
    void setRoute(Anchor route);
    void addEntry(long type, long duration, Anchor values);
    void setTrackMode(Counter mode);
    void setTrackModeAndNotify(Counter mode);
    void setDestination(Identity destination);
    void attachRecord(Profile event);
    /**
     * attach takes the same Session2 and JobListener types that getAccount and getListener return.
     */
    void attach(Session2 intf, JobListener listener);
    void merge(Session source, boolean complete, boolean locked);


    boolean isDisabled();

    boolean isLocationVisible();

    String getCode();


    com.briroto.android.api.Session getOwner();

    boolean isTracking();

    boolean isExpired();

    long getEta();

    long getEtaTimestamp();

    void setTicketIdAndCode(String code);

    void setLabel(String label);

    void setTag(String tag);

    void setLastUpdate(long time);

    void setStartTime(long startTime);

    void removeExtra(long callbackId, String action);

    boolean setState(int newState);

    boolean updateStateForTime(long timestamp);

    void setOwner(com.briroto.android.api.Session owner);

    /**
     * The notify flag lets a caller set the expiry with or without notification, as setTrackMode
     * and setTrackModeAndNotify do for track mode.
     */
    void setExpiry(long expireValue, boolean notify);

    void clearRecords();

    boolean updateFreshness();

    void setEmitter(Emitter emitter);

    Emitter getEmitter();
}
