package com.briroto.android.core;

/**
 * Invite request for "groups/<id>/create_invite", with the group itself registered as the callback
 * target.
 */
final class GroupInviteRequest extends InviteRequest
{
    public GroupInviteRequest(Session2 session,
                              Recipient  group,
                              InternalProfile     options)
    {
        super();

        // Setup callback
        callback = group;
        // The client, success and fail codes (2, 4, 8) are distinct bits, so they can share one
        // mask without collision.
        stateCode = 10;
        // Setup all possible invite callback states
        clientCode  = 2;
        successCode = 4;
        failCode    = 8;
        // Setup options and other members
        state        = options;
        this.session = session;
        _groupId     = group.getGroupId();
        // Every field prepare() may read is set above, so prepare() must stay the last call.
        text         = options.getText();

        // Prepare called at the end of the constructor
        prepare();
    }

    //============================================================================================
    // InviteRequest Implementation
    //============================================================================================
    @Override
    public final void appendPrefix(StringBuilder sb)
    {
        sb.append("groups/");
        sb.append(_groupId);
        sb.append("/create_invite");
    }

    //============================================================================================
    // Member Variables
    //============================================================================================
    private String    _groupId;
}
