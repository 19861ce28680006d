package com.briroto.android.core;

import com.briroto.android.common.json.JsonValueReader;
import com.briroto.android.hal.StringUtil;

/**
 * AuthResponseParser.
 */
final class AuthResponseParser extends ApiResponse
{
////////////////////////////////////////////////////////////////////////////////////////////////////
////// Constructors and Public Methods
////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Creates the response handler.
     */
    public AuthResponseParser()
    {
        // Initialize
        m_id       = StringUtil.emptyString();
        // Id and password default to empty strings, so a response lacking them leaves no nulls.
        m_password = StringUtil.emptyString();
    }

    ///// JsonHandler Members ////////////////////////////////////////////////////////

    @Override
    public final boolean onValue( int in_depth, JsonValueReader in_reader )
    {
        // Check in case of errors
        if ( currentName.equals( "result" ) )
        {
            // Grab result status
            resultStatus = in_reader.asStringCopy( true );
        }
        else if ( currentName.equals( "id" ) )
        {
            // Grab account id
            m_id = in_reader.asStringCopy( true );
        }
        else if ( currentName.equals( "password" ) )
        {
            // Next grab the password
            m_password = in_reader.asStringCopy( true );
        }
        else if ( currentName.equals( "time" ) )
        {
            // Next grab the server time
            serverTime = in_reader.asLong();
        }
        else if ( currentName.equals( "error" ) )
        {
            errorMessage = in_reader.asStringCopy( true );
        }
        else if ( currentName.equals( "error_detail" ) )
        {
            errorDetail = in_reader.asStringCopy( true );
        }

        // Unrecognized names are ignored; returning true keeps the parser going.
        return true;
    }

    @Override
    public final boolean endObject( int in_depth )
    {
        // If at top level of tree, must be end of message
        if ( 1 == in_depth )
        {
            // Oh well, we end
            stack.pop();
        }

        // Depth 1 closes the top-level object, so onComplete fires once for each response.
        return true;
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
////// Data members
////////////////////////////////////////////////////////////////////////////////////////////////////

    public String m_id;                      // Account id
    public String m_password;                // User's password
}
