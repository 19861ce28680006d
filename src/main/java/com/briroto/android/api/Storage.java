/*
 * A sink that exposes one Reader handler; InternalStorage adds its setter.
 */
package com.briroto.android.api;

public interface Storage extends Sink
{
    Reader getHandler();
}
