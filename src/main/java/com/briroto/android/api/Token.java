/*
 * A Sink that declares no members; Engine.getToken returns it.
 */
package com.briroto.android.api;

public interface Token extends Sink
{
}
