/*
 * Decodes delta-encoded location samples into the caller's ticket tracking buffer. Each inner
 * array holds up to eight numbers, and each is added to the value at the same position in the
 * previous array. For example, [1000, 52500000] followed by [5, 100] gives a second sample of 1005
 * and 52500100, or 52.5001 after the 1E6 scaling. When an inner array closes at context 4, missing
 * positions are marked undefined and a LocationPoint is added; the close of the done array pops
 * the parser.
 */
package com.briroto.android.core;

import com.briroto.android.common.json.JsonHandlerAdapter;
import com.briroto.android.common.json.JsonStack;
import com.briroto.android.common.json.JsonValueReader;

final class LocationHistoryParser
    extends JsonHandlerAdapter
{
    public LocationHistoryParser(JsonStack parent, int doneCode, EntryParser caller)
    {
        m_values = new long[8];
        m_previous = new long[8];
        m_parent = parent;
        m_doneCode = doneCode;
        m_caller = caller;
        m_sink = (LocationBuffer)m_caller.ticket.getTrackingSource();
        m_index = 0;
        for (int i=0; i<8; ++i) {
            m_previous[i] = 0;
        }
    }

    /**
     * @see JsonHandlerAdapter#onValue
     */
    @Override
    public final boolean onValue(int context, JsonValueReader reader)
    {
        // Add a new entry to our buffer
        if (5 == reader.type) {
            // A null value marks the entry as undefined
            m_values[m_index] = 268435455L;
            // Zeroing the running value makes the next number at this position absolute rather
            // than a delta.
            m_previous[m_index] = 0;
            m_index++;
        }
        else {
            // Fill in the array by applying deltas from the last known value
            m_values[m_index] = m_previous[m_index] + reader.asLong();
            m_previous[m_index] = m_values[m_index];
            // An inner array with more than eight values would index past the end of the arrays.
            m_index++;
        }
        return true;
    }

    /**
     * @see JsonHandlerAdapter#startArray
     */
    @Override
    public final boolean startArray(int context)
    {
        // Each array starts filling from position 0, including the outer array.
        m_index = 0;
        return true;
    }

    /**
     * @see JsonHandlerAdapter#endArray
     */
    @Override
    public final boolean endArray(int context)
    {
        // Positions 3 to 7 become NaN when undefined, and position 3 is scaled by 100 (1250 gives
        // 12.5); positions 0 to 2 are passed on without a sentinel check.
        if (4 == context) {
            // Mark any values not given as undefined
            while (m_index < 8) {
                m_values[m_index] = 268435455L;
                ++m_index;
            }

            // Now add the location
            m_sink.addLocation(new LocationPoint(
                    m_values[0],
                    ((double)m_values[1]) / 1E6,
                    ((double)m_values[2]) / 1E6,
                    (268435455L == m_values[3] ? Float.NaN : ((float)m_values[3]) / 100),
                    (268435455L == m_values[4] ? Float.NaN : m_values[4]),
                    (268435455L == m_values[5] ? Float.NaN : m_values[5]),
                    (268435455L == m_values[6] ? Float.NaN : m_values[6]),
                    (268435455L == m_values[7] ? Float.NaN : m_values[7])
                    ));
        }
        else if (context == m_doneCode) {
            // No point in processing anything further
            m_parent.pop();
        }
        return true;
    }

    private JsonStack      m_parent;
    private LocationBuffer     m_sink;
    private EntryParser     m_caller;
    private long[]             m_values;
    private long[]             m_previous;
    private int                m_doneCode;
    private int                m_index;
}
