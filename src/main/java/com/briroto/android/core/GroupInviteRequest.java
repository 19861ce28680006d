/*
 * Group form of InviteRequest, whose request path is groups/<id>/create_invite. The constructor
 * fills the base class fields, calling prepare last so that prepare sees every field.
 * GroupManager.openWith builds this request after setting the session on the options, then queues
 * it.
 */
package com.briroto.android.core;

final class GroupInviteRequest extends InviteRequest
{
    public GroupInviteRequest(Session2 session,
                              Recipient  group,
                              InternalProfile     options)
    {
        super();

        // Setup callback
        m_callback = group;
        // Event code 10 is also the code GroupFetchRequest uses when it notifies group listeners.
        m_stateCode = 10;
        // Setup all possible invite callback states
        m_clientCode  = 2;
        // The client, success and fail codes are distinct single bits: 2, 4 and 8.
        m_successCode = 4;
        m_failCode    = 8;
        // Setup options and other members
        m_state      = options;
        m_session    = session;
        _groupId     = group.getGroupId();
        m_text       = options.getText();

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
