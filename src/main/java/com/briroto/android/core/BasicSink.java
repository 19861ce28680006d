/*
 * A Sink that adds no members.
 */
package com.briroto.android.core;

import com.briroto.android.api.Sink;

public interface BasicSink extends Sink
{
}
