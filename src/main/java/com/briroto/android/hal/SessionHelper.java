package com.briroto.android.hal;

import com.briroto.android.api.Engine;
import com.briroto.android.common.Item;

/**
 * Keeps the platform side (service, push) going while an engine runs.
 */
public interface SessionHelper extends Item
{
    public void start(Engine engine);

    public void stop();

    public void setActive(boolean active);
}
