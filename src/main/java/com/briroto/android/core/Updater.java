package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Sink;
import com.briroto.android.hal.Platform;

/**
 * The favorites module: given its storage and account (init), attached to the engine, set
 * active or idle with it, and stopped.
 */
public interface Updater extends Sink
{
	void setActive(boolean value);

	void init(Platform target, String name);

	void stop();

	void attach(Engine listener);
}
