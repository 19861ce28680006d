package com.briroto.android.core;

import com.briroto.android.common.json.JsonParser;
import com.briroto.android.common.json.JsonParserImpl;
import com.briroto.android.common.Numeric;

/**
 * DirectionsRequest
 */
final class DirectionsRequest extends HttpJob
{
////////////////////////////////////////////////////////////////////////////////////////////////////
////// Constructors and Public Methods
////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Public initialization method. Query the params and construct the appropriate HTTP request.
     * @param in_origin Start location.
     * @param in_destination End location.
     * @param in_mode Travel mode.
     */
    public DirectionsRequest( long in_startTime, Numeric in_origin, Numeric in_destination, int in_mode, TimedSender in_callback )
    {
        // Initialize
        m_startTime   = in_startTime;
        m_origin      = in_origin;
        m_destination = in_destination;
        m_mode        = in_mode;
        m_callback    = in_callback;
    }

    ///// HttpJob Members /////////////////////////////////////////////////////////////////

    @Override
    public final void onBeforeRequest()
    {
        // Construct the request specifying the coordinates using the current travel mode.
        StringBuilder urlBuffer = new StringBuilder( 256 );
        // Coordinates use Java's default double formatting, e.g. "&origin=47.6,-122.3".
        urlBuffer.append( "http://maps.googleapis.com/maps/api/directions/json?sensor=true" );
        urlBuffer.append( "&origin=" );
        urlBuffer.append( m_origin.getLatitude() );
        urlBuffer.append( ',' );
        urlBuffer.append( m_origin.getLongitude() );
        urlBuffer.append( "&destination=" );
        urlBuffer.append( m_destination.getLatitude() );
        urlBuffer.append( ',' );
        urlBuffer.append( m_destination.getLongitude() );

        // Add travel mode parameter if necessary
        switch ( m_mode )
        {
        // Modes 1, 2, 3 and 5 map to driving, bicycling, walking and transit. Any other value
        // sends no mode, leaving the service's default.
        default:
            break;
        case 5:
            urlBuffer.append( "&mode=transit" );
            break;
        case 2:
            urlBuffer.append( "&mode=bicycling" );
            break;
        case 3:
            urlBuffer.append( "&mode=walking" );
            break;
        case 1:
            urlBuffer.append( "&mode=driving" );
            break;
        }

        String url = urlBuffer.toString();
        connection.setUrl( url );
    }

    @Override
    public final void onAfterRequest()
    {
        // If request was successful
        if ( isSucceeded() )
        {
            // Process the result
            JsonParser parser = new JsonParserImpl();
            m_parser = new DirectionsResponseParser();
            parser.push( m_parser );
            parser.parse( connection.getResponseText() );
        }
    }

    @Override
    public final boolean isSuccessCode( int in_code, int in_bytes )
    {
        // A 200 response with an empty body counts as a failure.
        return ( ( 200 == in_code ) && ( 0 != in_bytes ) );
    }

    @Override
    public final int getRetryDelay()
    {
        return -1;
    }

    @Override
    public final void onStop()
    {
        super.onStop();

        // If our parser was allocated, we'll have the requested data
        if ( null != m_parser )
        {
            LocationBuffer route = m_parser.getRoute();
            if ( route != null )
            {
                route.setSource( m_parser.getDistance() );
            }
            // If the response held no duration, getDuration returns 0 and the callback treats the
            // result the same as a failure.
            m_callback.schedule( m_startTime, m_parser.getDuration(), route );
        }
        else
        {
            // A zero start time and duration signal failure. DirectionsTracker.schedule then only
            // clears its pending flag and rearms its timer.
            m_callback.schedule( 0, 0, null );
        }
    }

    @Override
    public final void onResume()
    {
        // Reporting here also clears the callback's pending flag, so later requests are not
        // blocked.
        super.onResume();

        // Report that no route is available
        m_callback.schedule( 0, 0, null );
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
////// Private Data
////////////////////////////////////////////////////////////////////////////////////////////////////

    private long                       m_startTime;    // Session start time
    private Numeric                     m_origin;       // Origin
    private Numeric                     m_destination;  // Destination
    private int                        m_mode;         // Travel mode
    private TimedSender                m_callback;     // Callback to fill out
    private DirectionsResponseParser   m_parser;       // Parser that actually filled out the directions
}
