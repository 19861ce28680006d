package com.briroto.android.api;

/**
 * isEnabled is the only member beyond those of Sink.
 */
public interface Filter2 extends Sink
{
    boolean isEnabled();
}
