package com.briroto.android.core;

import com.briroto.android.common.Emitter;
import com.briroto.android.common.Measure;

public interface InternalMeasure extends Measure, Emitter
{
    // accessors
    void setAccuracy(float accuracy);

    void setTimestamp(long time);

    /**
     * update takes no arguments.
     */
    void update();
}
