package com.briroto.android.core;

/**
 * API request for the user's group membership.
 */
final class GroupsRequest extends TicketRequest {
    private GroupsParser groupsParser;
    private Session2 session;

    public GroupsRequest(Session2 value) {
        session = value;
        groupsParser = new GroupsParser();
        responseParser = groupsParser;
    }

    @Override
    public final boolean buildUrl(StringBuilder builder) {
        builder.append("users/self/groups");
        return false;
    }

    @Override
    public final boolean handleResponse() {
        boolean result = true;
        if (groupsParser.resultStatus.equals("ok")) {
            // if the user has any groups, ensure that they are all registered
            // with the connection.
            Connection connection = (Connection)session.getRegistry();
            // Only groups the connection does not already know are created in state 2 and passed
            // to close and retire; known groups are left as they are.
            int count = groupsParser.groupIds.size();
            for (int ii = 0; ii < count; ++ii) {
                String group = (String)groupsParser.groupIds.elementAt(ii);
                Recipient garbage = (Recipient)connection.findGroupByName(group);
                if (null == garbage) {
                    Recipient reg = new FlightGroup(false);
                    reg.setId(group);
                    reg.setState(2);
                    connection.close(reg);
                    connection.retire(reg);
                }
            }

            // always ensure the auth level is set based on group membership
            ((Preferences)session.getPreferences()).setSecure(count > 0);

            // without any groups, reset the local group state
            if (0 == count) {
                // Reached only on an ok response with no groups; a failed response leaves group
                // and security state untouched.
                connection.reset();
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public final void reset() {
        groupsParser = new GroupsParser();
        responseParser = groupsParser;
    }
}
