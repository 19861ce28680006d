package com.briroto.android.api;

/** @use
 * Represents a BrirotoMarker.
 */
public interface Marker extends Sink
{
}
