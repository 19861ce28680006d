/*
 * Fills the response fields of ApiResponse from a streaming JSON reader. onValue copies a value
 * into resultStatus, serverTime, errorMessage or errorDetail when the reader reports token 1 or 2
 * under a matching currentName. endObject pops the inherited stack when an object closes with
 * token 1. Both callbacks return true for every token, including ones they ignore.
 */
package com.briroto.android.core;

class ResponseParser extends ApiResponse
{
    //----------------------------------
    //  Parsing
    //----------------------------------

    @Override
    public boolean onValue(int token, com.briroto.android.common.json.JsonValueReader value)
    {
        //  Handle current token
        switch (token)
        {
            case 1:
            {
                // Only a "result" value is kept under token 1; any other name under this token is
                // skipped.
                if (currentName.equals("result"))
                {
                    resultStatus = value.asStringCopy(true);
                }
                break;
            }
            case 2:
            {
                // Under token 2, "time" is read as a long and the two error fields as string
                // copies; other names fall through unchanged.
                if (currentName.equals("time"))
                {
                    serverTime = value.asLong();
                }
                else if (currentName.equals("error"))
                {
                    errorMessage = value.asStringCopy(true);
                }
                else if (currentName.equals("error_detail"))
                {
                    errorDetail = value.asStringCopy(true);
                }
                break;
            }
            default:
            {
                break;
            }
        }
        return true;
    }

    @Override
    public boolean endObject(int token)
    {
        //  Notify the handler when the top level object ends
        switch (token)
        {
            case 1:
            {
                stack.pop();
                break;
            }
            default:
            {
                break;
            }
        }
        return true;
    }
}
