package com.briroto.android.api;

import com.briroto.android.common.Scheduler;
import com.briroto.android.hal.ResponseHandler;

public interface Engine extends Sink
{
    /**
     * Engine extends Sink, so the engine itself can take listeners.
     */
    Storage getStorage();

    Rank getRank();

    ResponseHandler getResponseHandler();

    long getStartTime();

    /**
     * Current time on the sharing server, in milliseconds.
     */
    long getTime();

    /**
     * The flag decides whether hidden entries are included in the count.
     */
    int getCount(boolean includeHidden);

    Sink getSink(String id, Profile info);

    void start();

    boolean isActive();

    /**
     * Counts one active reference up (true) or down (false); the engine goes idle after the last.
     */
    int adjustActiveRefs(boolean increment);

    void setState(int code);

    boolean addTicket(Ticket ticket);

    void stop();

    boolean removeSink(String id, Profile info);

    boolean isRunning();

    boolean isPaused();

    /**
     * ListenerSink.dispatch checks isRunning on this scheduler to decide whether to deliver an
     * event at once or post it.
     */
    Scheduler getScheduler();

    int getStatusCode();

    int getLevel();

    boolean isConnected();

    int getIndex();

    boolean isSecure();

    long getTimestamp();

    boolean isReady();

    boolean isLocked();

    String getKey();

    boolean isEnabled();

    Status getStatus();

    Roster getRoster();

    Model getModel();

    Registry getRegistry();

    Ready getReady();

    Channel getChannel();

    Filter2 getFilter();

    Messenger getMessenger();

    Stream getStream();

    Token getToken();
}
