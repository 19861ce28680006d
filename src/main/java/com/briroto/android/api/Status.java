/*
 * Declares a sink that reports a state with active, paused and stopped checks. It also gives a
 * time, privacy mode, count, index, message and properties, plus a refresh call.
 */
package com.briroto.android.api;

import com.briroto.android.common.Properties;

public interface Status extends Sink
{
    int getState();

    boolean isActive();

    boolean isPaused();

    boolean isStopped();

    long getTime();

    int getPrivacyMode();

    int getCount();

    int getIndex();

    String getMessage();

    Properties getProperties();

    void refresh();
}
