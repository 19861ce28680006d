/*
 * Callback contract for a job: success passes the api Ticket sender and the event, while failure
 * passes only the event.
 */
package com.briroto.android.core;

import com.briroto.android.api.Profile;
import com.briroto.android.common.Item;

public interface JobListener extends Item
{
    void onSuccess(com.briroto.android.api.Ticket sender, Profile event);
    void onFailure(Profile event);
    void onUpdate();
}
