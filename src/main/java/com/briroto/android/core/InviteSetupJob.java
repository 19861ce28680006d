/*
 * Batch request for invite setup that sends the session's API key and retries with a long initial
 * delay.
 */
package com.briroto.android.core;

import com.briroto.android.hal.SortableVector;

final class InviteSetupJob extends BatchRequest
{
    public InviteSetupJob(Session2 session, BatchListener listener, SortableVector jobs)
    {
        super(session, listener, jobs);

        this.apiKey = session.getPreferences().getApiKey();
        retryPolicy.useLongInitialDelay();
    }
}
