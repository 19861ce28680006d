/*
 * Declares a sink that can take listeners and a Controller with Viewport settings. It can be
 * switched active or cleared, and it reports a current Measure.
 */
package com.briroto.android.api;

import com.briroto.android.common.Controller;
import com.briroto.android.common.Measure;
import com.briroto.android.common.Viewport;

public interface Channel extends Sink
{
    Measure getMeasure();

    void setController(Controller controller);

    void setActive(boolean state);

    boolean addViewport(Viewport viewport);

    void clear();

    boolean isActive();
}
