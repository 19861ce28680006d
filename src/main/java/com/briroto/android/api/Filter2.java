package com.briroto.android.api;

/**
 * isValid is the only member beyond those of Sink.
 */
public interface Filter2 extends Sink
{
    boolean isValid();
}
