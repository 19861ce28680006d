package com.briroto.android.core;

import com.briroto.android.common.json.JsonHandler;
import com.briroto.android.common.json.JsonStack;
import com.briroto.android.common.Item;

/**
 * One request as the batches (BatchRequest, BatchRequest2) and ServerPost see it: its URL and
 * body, a handler for its answer, and the answer's result fields.
 */
public interface BatchItem extends Item
{
    /**
     * Appends the path and query after the host; returns true when a query was started.
     */
    boolean buildUrl(StringBuilder url);

    /**
     * JSON body to post, or null for a GET.
     */
    String getBody();

    boolean isPost();

    /**
     * Whether the request must carry the X-BrirotoAgent header.
     */
    boolean requiresAgent();

    /**
     * A fresh handler for the answer, bound to the parser's handler stack.
     */
    JsonHandler createHandler(JsonStack stack);

    String getResult();

    String getError();

    String getErrorDetail();

    /**
     * Server time reported with the answer, 0 if none.
     */
    long getThrottleDelay();

    /**
     * Applies the parsed answer; returns whether the request succeeded.
     */
    boolean hasSucceeded();

    /**
     * False once cancelled; batches drop invalid items before sending.
     */
    boolean isValid();

    /**
     * Whether a failed request stays queued to be sent again.
     */
    boolean isRetryable();

    void cancel();
}
