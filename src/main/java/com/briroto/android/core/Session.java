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
 * backed by Ticket2. Logger does not use this type; it casts sinks to Session2.
 */
public interface Session extends com.briroto.android.api.Ticket, Emitter
{
    boolean isOpen();
    boolean isActive();
    boolean isStarted();
    int getMode();
    Hashtable getProperties();
    Value getStatus();
    String getName();
    long getStartTime();
    long getEndTime();
    long getTimeout();
    String getKey();
    void close();
    void start();
    void stop();
    void reset();
    /**
     * Returns the core Session2 type, not an api type.
     */
    Session2 getAccount();
    JobListener getListener();
    void setVisible(boolean visible);
    void setEnabled(long types, boolean enabled);
    boolean hasFlag(int flag);
    boolean hasValue(long type);
    void setProperties(Hashtable properties);
    void setTitle(String text);
    void setMessage(String message);
    void setUrl(String url);
    void setLabel(long type, String key);
    void setExtra(long callbackId, String action, Properties value);
    void removeLabel(String key);
    void setDuration(int duration);
    void setLocked(boolean allowUpdate);
    void setTicketId(String ticketId);
    void setTimeout(long timeout);
    void setEta(long etaTimestamp, long eta);
    void removeRecord(Profile record);
    void setRoute(Anchor route);
    void addEntry(long type, long duration, Anchor values);
    void removeEntry(long type);
    void setTrackMode(Counter mode);
    void setTrackModeAndNotify(Counter mode);
    void setDestination(Identity destination);
    void attachRecord(Profile event);
    void setStatus(Value status);
    void addObserver(com.briroto.android.api.Session observer);
    /**
     * Takes the account and listener together in a single call.
     */
    void attach(Session2 intf, JobListener listener);
    /**
     * Takes another Session together with two boolean options.
     */
    void merge(Session source, boolean complete, boolean locked);
}
