package com.briroto.android.core;

import com.briroto.android.common.json.Json;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.StringUtil;

/**
 * AppendDiagnosticsRequest
 */
final class AppendDiagnosticsRequest extends TicketRequest
{
////////////////////////////////////////////////////////////////////////////////////////////////////
////// Constructors and Public Methods
////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Creates and initializes the appropriate request.
     * @param session Associated session.
     * @param in_ids Ticket id to append diagnostics to.
     * @param in_payload Diagnostics records to be appended.
     */
    public AppendDiagnosticsRequest(
        Session2 session,
        String in_ids,
        Properties in_payload )
    {
        m_session = session;
        m_ids = in_ids;
        m_payload = in_payload;
        reset();
    }

    ///// TicketRequest Members ///////////////////////////////////////////////////////////

    @Override
    public final boolean buildUrl( StringBuilder in_path )
    {
        in_path.append( "tickets/append_diagnostics" );
        // The ids parameter is added only when m_ids is non-empty; for ids "T1" the path becomes
        // "tickets/append_diagnostics?ids=T1".
        boolean parameters = !StringUtil.isEmpty( m_ids );
        if ( parameters )
        {
            in_path.append( "?ids=" );
            in_path.append( m_ids );
        }
        // Returns whether a query string was added to the path.
        return parameters;
    }

    /**
     * The records go up as the JSON body, so the request is a POST.
     */
    @Override
    public final String getBody()
    {
        return ( null == m_payload ) ? null : Json.stringify( m_payload );
    }

    @Override
    public final boolean handleResponse()
    {
        return "ok".equals( m_response.resultStatus );
    }

    @Override
    public final void reset()
    {
        ResponseParser parser = new ResponseParser();
        m_response = parser;
        this.responseParser = parser;
    }

    private Session2 m_session;
    private String m_ids;
    private Properties m_payload;
    private ResponseParser m_response;
}
