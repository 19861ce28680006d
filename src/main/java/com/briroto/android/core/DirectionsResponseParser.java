package com.briroto.android.core;

import com.briroto.android.common.json.JsonHandlerAdapter;
import com.briroto.android.common.json.JsonValueReader;
import com.briroto.android.hal.StringUtil;

/**
 * DirectionsResponseParser.
 */
final class DirectionsResponseParser extends JsonHandlerAdapter
{
////////////////////////////////////////////////////////////////////////////////////////////////////
////// Constructors and Public Methods
////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Creates the response handler.
     */
    public DirectionsResponseParser()
    {
        // Initialize
        m_duration  = 0;
        m_inDuration = false;
        m_distance  = 0;
        m_inDistance = false;
        m_points = false;
    }

    /**
     * Return the duration.
     * @return The duration in milliseconds.
     */
    public long getDuration()
    {
        return m_duration;
    }

    /**
     * Return the distance.
     * @return The distance.
     */
    public int getDistance()
    {
        return m_distance;
    }

    /**
     * Return the route.
     * @return The route.
     */
    public LocationBuffer getRoute()
    {
        return m_route;
    }

    ///// JsonHandler Members ////////////////////////////////////////////////////////

    @Override
    public final boolean onKey( int in_depth, String in_value )
    {
        m_currentKey = in_value;

        // overview_polyline is recognized only at depth 3, and duration and distance only at depth
        // 5; the same names at other depths are ignored.
        if (3 == in_depth)
        {
            if (m_currentKey.equals( "overview_polyline" ))
            {
                m_points = true;
            }
        }
        else if (5 == in_depth)
        {
            if (m_currentKey.equals( "duration" ))
            {
                m_inDuration = true;
            }
            else if (m_currentKey.equals( "distance" ))
            {
                m_inDistance = true;
            }
        }

        return true;
    }

    @Override
    public final boolean endMember( int in_depth )
    {
        // Clearing the key after each member keeps a later value from matching a stale key.
        m_currentKey = null;

        return true;
    }

    @Override
    public final boolean onValue( int in_depth, JsonValueReader in_reader )
    {
        // Check which field we are on - the most interesting is "value"
        if (m_inDuration && m_currentKey.equals( "value" ))
        {
            // The response gives seconds: 90 becomes 90000 ms.
            m_duration = in_reader.asLong() * 1000L;
            m_inDuration = false;
        }
        else if (m_inDistance && m_currentKey.equals( "value" ))
        {
            m_distance = (int)in_reader.asLong();
            m_inDistance = false;
        }
        else if (m_points && m_currentKey.equals( "points" ))
        {
            LocationBuffer buffer = null;
            String poly = in_reader.asString( true );
            if (!StringUtil.isEmpty( poly ))
            {
                buffer = new LocationTrail();

                // Decode the encoded polyline format

                // The encoded polyline consists of a series of ASCII characters
                char[] encoded = poly.toCharArray();
                int length     = poly.length();
                int current    = 0;
                int latitude   = 0;
                int longitude  = 0;
                int result     = 0;
                int shift      = 0;
                char next;

                // Encoded polyline format: each character minus 63 gives 5 data bits plus a 0x20
                // continuation bit. Values are zigzag-encoded deltas from the previous point, in
                // 1e-5 degrees.
                decode:
                while (current < length)
                {
                    // Read off five bits at a time, starting with latitude
                    shift  = 0;
                    result = 0;
                    do
                    {
                        // Stop if the encoded value ends prematurely
                        if (current >= length)
                        {
                            break decode;
                        }

                        // An escaped backslash counts as a single character
                        if (('\\' == encoded[ current ]) && ((current + 1) < length) && ('\\' == encoded[ (current + 1) ]))
                        {
                            ++current;
                        }
                        next   = encoded[ current++ ];
                        // 'A' (65) gives 2 and ends the value, while '_' (95) gives 0 with the
                        // continuation bit set. An odd result is negative: 3 decodes to ~1 = -2,
                        // and 4 decodes to 2.
                        result |= ( ( next - 63 ) & 0x1F ) << shift;
                        shift  += 5;
                    }
                    while (( next - 63 ) >= 0x20);

                    // Update latitude
                    latitude += (0 != ( result & 1 )) ? ~( result >> 1 ) : ( result >> 1 );

                    // Stop if there is no longitude left to read
                    if (current >= length)
                    {
                        // A trailing latitude with no longitude after it is discarded.
                        break;
                    }

                    // Read longitude next
                    shift  = 0;
                    result = 0;
                    do
                    {
                        // Stop if the encoded value ends prematurely
                        if (current >= length)
                        {
                            break decode;
                        }

                        // An escaped backslash counts as a single character
                        if (('\\' == encoded[ current ]) && ((current + 1) < length) && ('\\' == encoded[ (current + 1) ]))
                        {
                            ++current;
                        }
                        next = encoded[ current++ ];
                        result |= ( ( next - 63 ) & 0x1F ) << shift;
                        shift  += 5;
                    }
                    while (( next - 63 ) >= 0x20);

                    // Update longitude
                    longitude += (0 != ( result & 1 )) ? ~( result >> 1 ) : ( result >> 1 );

                    // Create a new location
                    LocationPoint location = new LocationPoint(0L, latitude / 1E5, longitude / 1E5,
                            Float.NaN, Float.NaN, Float.NaN,
                            Float.NaN, Float.NaN);
                    // Totals are in 1e-5 degrees, so 4760000 becomes 47.6.
                    buffer.addLocation(location);
                }

                // An empty decode yields a null route, the same as having no polyline.
                if (0 == buffer.getCount())
                {
                    buffer = null;
                }
            }

            // m_points stays set, so any later "points" value replaces this route.
            m_route = buffer;
        }

        return true;
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
////// Data Members
////////////////////////////////////////////////////////////////////////////////////////////////////

    private long              m_duration;          // Current route duration
    private int               m_distance;          // Current route distance
    private boolean           m_inDuration;        // Are we reading in the time?
    private boolean           m_inDistance;        // Are we reading in the distance?
    private String            m_currentKey;        // The current key (used inside flat hierarchy)
    private boolean           m_points;            // Processing top level points
    private LocationBuffer       m_route;             // The route itself
}
