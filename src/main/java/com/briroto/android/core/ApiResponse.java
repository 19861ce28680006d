/*
 * Base JSON handler for server replies: onKey stores each member name in currentName and endMember
 * sets it to null, so a subclass's onValue can tell which field a value belongs to. The status,
 * error and time fields start as StringUtil.empty() and zero until a subclass fills them in.
 */
package com.briroto.android.core;

import com.briroto.android.common.json.JsonHandlerAdapter;
import com.briroto.android.common.json.JsonStack;
import com.briroto.android.hal.StringUtil;

class ApiResponse extends JsonHandlerAdapter
{
    public String currentName;
    public String resultStatus;
    public String errorMessage;
    public String errorDetail;
    public long serverTime;
    public JsonStack stack;

    public ApiResponse()
    {
        currentName = StringUtil.empty();
        resultStatus = StringUtil.empty();
        errorMessage = StringUtil.empty();
        errorDetail = StringUtil.empty();
        serverTime = 0;
    }

    @Override
    public boolean onKey(int context, String name)
    {
        // Store the name of the field for later
        currentName = name;
        return true;
    }

    @Override
    public boolean endMember(int context)
    {
        // Forget what key we were looking at
        currentName = null;
        return true;
    }
}
