package com.briroto.android.hal;

/**
 * An object that is always considered equal.
 * This is used as a place holder when the app lacks the network state permission.
 */
final class AlwaysEqualMarker
{
    @Override
    public boolean equals(Object other) { return true; }
}
