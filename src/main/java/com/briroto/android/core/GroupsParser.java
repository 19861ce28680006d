/*
 * Collects a group-membership response from JSON parser callbacks, routing each value by its
 * nesting depth. Depth 1 supplies the result status, depth 2 the server time and error fields, and
 * every depth-3 value is appended as a group id to groupIds, which callers read once parsing ends.
 * Closing the depth-1 object pops the parser stack.
 */
package com.briroto.android.core;

import com.briroto.android.common.json.JsonValueReader;
import com.briroto.android.hal.SortableVector;

/**
 * API response for a group membership request.
 */
final class GroupsParser extends ApiResponse {
    ///////////////////////////////////////////////////////////////////////////
    // Members
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Vector of groups to which the local session belongs.
     */
    public SortableVector groupIds;

    ///////////////////////////////////////////////////////////////////////////
    // Implementation - Public - Creation & Destruction
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Initializes group parser.
     */
    public GroupsParser() {
        groupIds = new SortableVector();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Implementation
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Handle callback from parser.
     */
    @Override
    public final boolean onValue(int level,JsonValueReader reader) {
        switch (level) {
            case 1:
                if (currentName.equals("result")) {
                    resultStatus = reader.asStringCopy(true);
                }
                break;
            case 2:
                if (currentName.equals("time")) {
                    serverTime = reader.asLong();
                } else if (currentName.equals("error")) {
                    errorMessage = reader.asStringCopy(true);
                } else if (currentName.equals("error_detail")) {
                    errorDetail = reader.asStringCopy(true);
                }
                break;
            case 3:
                // Every value at depth 3 is taken as a group id whatever its key, in arrival
                // order, and duplicates are kept.
                groupIds.addElement(reader.asStringCopy(true));
                break;
         }
        // Returning true for every value lets parsing continue past keys it does not recognise.
        return true;
    }

    /**
     * Handle end of object notification.
     */
    @Override
    public final boolean endObject(int level) {
        if (1 == level) {
            // Only the outermost object's end removes this parser from the stack; nested object
            // ends are ignored.
            stack.pop();
        }
        return true;
    }
}
