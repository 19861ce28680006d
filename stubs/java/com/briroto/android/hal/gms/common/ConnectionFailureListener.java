package com.briroto.android.hal.gms.common;

/**
 * Plain stand-in for the Play services wrapper: marks a listener for failed connections
 * (no failure is ever reported, since no client connects).
 */
public interface ConnectionFailureListener
{
}
