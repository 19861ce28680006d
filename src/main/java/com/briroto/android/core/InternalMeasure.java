package com.briroto.android.core;

import com.briroto.android.common.Emitter;
import com.briroto.android.common.Measure;

public interface InternalMeasure extends Measure, Emitter
{
    // accessors
    void setBearing(float bearing);

    void setTimestamp(long time);

    void clearAltitude();
    /**
     * Id of the ticket this point is posted for.
     */
    void setTicketId(String ticketId);
}
