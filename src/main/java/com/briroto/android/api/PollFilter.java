package com.briroto.android.api;

/**
 * isEnabled is the only member beyond those of Sink.
 */
public interface PollFilter extends Sink
{
    boolean isEnabled();
}
