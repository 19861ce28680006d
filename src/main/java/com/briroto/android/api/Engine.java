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


    Sink decodeInvite(String code, Profile info);

    void start();

    boolean isActive();

    /**
     * Counts one active reference up (true) or down (false); the engine goes idle after the last.
     */
    int adjustActiveRefs(boolean increment);

    void setMode(int value);

    boolean addTicket(Ticket ticket);

    void stop();

    boolean openUrl(String value, Profile info);

    boolean isStarted();

    boolean isPaused();

    /**
     * ListenerSink.dispatch checks isRunning on this scheduler to decide whether to deliver an
     * event at once or post it.
     */
    Scheduler getScheduler();


    int getLevel();



    boolean isSecure();


    boolean checkReady();


    String getApiKey();

    boolean isAllowed();

    Status getStatus();

    Roster getRoster();

    Model getModel();

    Registry getRegistry();

    Ready getReady();

    Channel getChannel();

    PollFilter getFilter();

    Messenger getMessenger();

    Stream getStream();

    Token getToken();
}
