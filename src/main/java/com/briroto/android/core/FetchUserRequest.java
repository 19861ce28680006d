package com.briroto.android.core;

import com.briroto.android.hal.StringUtil;

/**
 * Call into server to fetch user info.
 */
final class FetchUserRequest extends TicketRequest
{
    private UserResponse response;
    private Session2 context;
    private Ticket user;
    private String userId;

    public FetchUserRequest(Session2 session, Ticket user)
    {
        this.context = session;
        this.user = user;

        // The id is captured at construction. Later changes to the user do not alter the URL.
        String userId = user.getId();
        this.userId = userId;

        // Response parser
        response = new UserResponse();
        responseParser = response;
    }

    @Override
    public final boolean buildUrl(StringBuilder url)
    {
        // Add user id
        url.append("users/");
        // Appended without encoding, unlike the name in UpdateUserRequest.
        url.append(userId);
        return false;
    }

    @Override
    public final boolean handleResponse()
    {
        // Determine the status of the request
        boolean success = response.resultStatus.equals("ok");

        if (success)
        {
            // Update user with new state and announce what changes we made
            boolean nameChanged = false;
            boolean profileUpdated = false;
            // The server name is applied only when it differs and the user is complete. The avatar
            // is applied only when it differs and the user is not pending.
            if ((false == StringUtil.equal(response.name, user.getName())) && user.isComplete())
            {
                user.setDescription(response.name);
                nameChanged = true;
                profileUpdated = true;
            }
            InternalRecord group = (InternalRecord)user.getAuthState();
            String avatar = response.avatar;
            if ((false == StringUtil.equal(avatar, group.getUrl())) && (false == user.isChangePending()))
            {
                group.setUrl(avatar);
                // The image goes back to state 0 (not loaded) before its change event fires.
                group.setState(0);
                group.onEvent(context, 7, 1, group);
                profileUpdated = true;
            }

            // If the name was changed, make a note of it
            if (nameChanged)
            {
                user.onEvent(context, 3, 1, user);
            }

            // If anything was changed, persist state
            if (profileUpdated)
            {
                ((TicketManager)context.getRoster()).flush();
            }
        }
        else
        {
            // Check for missing user
            if (response.errorMessage.equals("user") && (user != context.getRoster().getSelfUser()))
            {
                ((TicketManager)context.getRoster()).unregisterTicket(user);
            }
        }

        return success;
    }

    @Override
    public final void reset()
    {
        response = new UserResponse();
        responseParser = response;
    }
}
