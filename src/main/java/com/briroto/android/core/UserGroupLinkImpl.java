/*
 * Provider that pairs a Group, returned as the sender, with an Info, returned as the context; both
 * getters return the constructor arguments as given.
 */
package com.briroto.android.core;

import com.briroto.android.api.Group;
import com.briroto.android.api.Info;

final class UserGroupLinkImpl implements Provider
{
    private Group user;
    private Info group;

    public UserGroupLinkImpl(Group user, Info group)
    {
        this.user = user;
        this.group = group;
    }

    @Override
    public final Group getSender()
    {
        return user;
    }

    @Override
    public final Info getContext()
    {
        return group;
    }
}
