package com.briroto.android.api;

import com.briroto.android.common.Item;

/**
 * The social tokens the server sends invites with. Extends only Item, so it takes no listeners
 * and has no isEqualTo.
 */
public interface Messenger extends Item {
    void clearFacebookToken();

    void setFacebookToken(String token);

    void setTwitterTokens(String ck, String cs, String ot, String ots);

    void clearTwitterTokens();
}
