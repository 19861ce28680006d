package com.briroto.android.api;

/**
 * isReady is the only member beyond those of Sink.
 */
public interface Ready extends Sink
{
    boolean isReady();
}
