package com.briroto.android.core;

import com.briroto.android.common.json.JsonValueReader;

/**
 * name and avatar stay null when the response lacks them. FetchUserRequest compares them with
 * StringUtil.equal.
 */
final class UserResponse extends ApiResponse
{
    public String name;
    public String avatar;

    public UserResponse()
    {
    }

    @Override
    public final boolean onValue(int context, JsonValueReader value)
    {
        // Grab the last name we wrote down and parse it accordingly
        switch (context)
        {
        case 1:
            if (currentName.equals("result"))
            {
                // Did the server receive and understand the request?
                resultStatus = value.asStringCopy(true);
            }
            break;

        // Depth 2 carries the user fields together with time and the error fields. Unknown names
        // are ignored.
        case 2:
            if (currentName.equals("name"))
            {
                // User name
                name = value.asStringCopy(false);
            }
            else if (currentName.equals("avatar"))
            {
                // User avatar
                avatar = value.asStringCopy(false);
            }
            else if (currentName.equals("time"))
            {
                // When was this request received by the server?
                serverTime = value.asLong();
            }
            else if (currentName.equals("error"))
            {
                // Did we get an error?
                errorMessage = value.asStringCopy(true);
            }
            else if (currentName.equals("error_detail"))
            {
                errorDetail = value.asStringCopy(true);
            }
            break;
        }
        return true;
    }

    @Override
    public final boolean endObject(int context)
    {
        // Reset state accordingly
        switch (context)
        {
        case 1:
            // Pops at the end of the depth-1 object.
            stack.pop();
            break;
        }
        return true;
    }
}
