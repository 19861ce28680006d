package com.briroto.android.core;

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
        super( session, in_ids, in_payload );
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
}
