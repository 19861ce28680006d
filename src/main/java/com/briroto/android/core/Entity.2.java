package com.briroto.android.core;

/**
 * Combines an api Marker with the common Observer.
 */
public interface Entity extends com.briroto.android.api.Marker, com.briroto.android.common.Observer
{
}
