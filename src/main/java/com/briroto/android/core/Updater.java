package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Sink;
import com.briroto.android.hal.Platform;

/**
 * Can be paused, retargeted and refreshed, and accepts Engine listeners.
 */
public interface Updater extends Sink
{
	void setPaused(boolean value);

	void setTarget(Platform target, String name);

	void refresh();

	void addListener(Engine listener);
}
