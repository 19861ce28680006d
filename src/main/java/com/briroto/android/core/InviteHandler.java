package com.briroto.android.core;

import com.briroto.android.common.Item;

/**
 * Delivers an "app" (type 11) invite on the client side; InviteRequest records the returned
 * result and posts the matching success or failure code.
 */
public interface InviteHandler extends Item
{
	boolean onInvite(Session ticket, InternalProfile invite);
}
