package com.briroto.android.api;

/**
 * The engine's view of its link to the sharing server: failing after repeated losses.
 */
public interface Ready extends Sink
{
    boolean isFailing();
}
