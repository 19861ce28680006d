/*
 * Fills public fields from an invite reply: the "result" string at context 1, and the id, status,
 * url, text, created, time and error fields at context 2. InviteRequest.handleResponse treats the
 * reply as good only if resultStatus is "ok" and both id and url are set; otherwise it reads
 * errorMessage.
 */
package com.briroto.android.core;

import com.briroto.android.common.json.JsonValueReader;

final class InviteResponse
    extends ApiResponse
{
    public InviteResponse()
    {
        // Defaults used when the reply omits status or created; status is only copied to the
        // invite state on server-side delivery.
        status = 4;
        created = 0;
    }

    /**
     * @see ApiResponse#onValue
     */
    @Override
    public final boolean onValue( int context, JsonValueReader reader )
    {
        switch (context) {
            case 1:
                if (currentName.equals( "result" )) {
                    resultStatus = reader.asString( true );
                }
                break;
            case 2:
                if (currentName.equals( "id" )) {
                    // The id is passed through CodeUtil.normalize before it is stored.
                    id = CodeUtil.normalize( reader.asString( true ) );
                }
                else if (currentName.equals( "status" )) {
                    status = Invitation.statusFromName( reader.asString( true ) );
                }
                else if (currentName.equals( "url" )) {
                    url = reader.asString( true );
                }
                else if (currentName.equals( "text" )) {
                    text = reader.asString( true );
                }
                else if (currentName.equals( "created" )) {
                    created = reader.asLong();
                }
                else if (currentName.equals( "time" )) {
                    serverTime = reader.asLong();
                }
                else if (currentName.equals("error")) {
                    errorMessage = reader.asString(true);
                }
                else if (currentName.equals("error_detail")) {
                    errorDetail = reader.asString(true);
                }
                break;
        }
        return true;
    }

    /**
     * @see ApiResponse#endObject
     */
    @Override
    public final boolean endObject( int context )
    {
        if (1 == context) {
            // Closing the context 1 object pops this parser, so anything after the outer reply
            // object is not read here.
            stack.pop();
        }
        return true;
    }

    /**
     * Resulting values from server.
     */
    public String  id;
    public String  url;
    public String  text;
    public long    created;
    public int     status;
}
