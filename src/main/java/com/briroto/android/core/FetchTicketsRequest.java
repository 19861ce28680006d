package com.briroto.android.core;

/**
 * Call into server to fetch the list of tickets of the self user.
 */
final class FetchTicketsRequest extends TicketRequest
{
    private FetchTicketsResponse response;
    private Session2 context;
    private boolean activeOnly;
    private boolean includeInvites;
    private boolean includeSiblings;
    private long minEndTime;

    public FetchTicketsRequest(Session2 session, boolean activeOnly, boolean includeInvites, long minEndTime)
    {
        // Grab state
        this.context = session;
        this.activeOnly = activeOnly;
        this.includeInvites = includeInvites;
        // Whether siblings are requested is fixed when the request is built, not when the URL is
        // built.
        this.includeSiblings = this.context.getPreferences().isSecure();
        this.minEndTime = minEndTime;

        // We'll need this later
        this.response = new FetchTicketsResponse();
        responseParser = response;
    }

    /**
     * Example: invites on, activeOnly off, no siblings, minEndTime 0 gives
     * "users/self/tickets?invites=true&properties=true&state=active".
     */
    @Override
    public final boolean buildUrl(StringBuilder url)
    {
        // Path for tickets
        url.append("users/self/tickets");

        // Bootstrap parameter building
        boolean foundParams = false;

        if (includeInvites)
        {
            url.append("?invites=true&"); // Request the invites
            url.append("properties=true"); // Request the properties
            foundParams = true;
        }

        // Add the state filter when activeOnly is not set
        if (false == activeOnly)
        {
            url.append((foundParams) ? '&' : '?');
            foundParams = true;
            url.append("state=active");
        }

        // Consider including siblings of tickets
        if (includeSiblings)
        {
            url.append((foundParams) ? '&' : '?');
            foundParams = true;
            url.append("siblings=true");
        }

        // Set min end time if passed in
        if (minEndTime > 0)
        {
            url.append((foundParams) ? '&' : '?');
            foundParams = true;
            url.append("min_end_time=");
            url.append(minEndTime);
        }

        // True only when a query string was started.
        return foundParams;
    }

    /**
     * Only an "ok" status applies state. The requested minEndTime is copied into startTime before
     * the anchor sees the result.
     */
    @Override
    public final boolean handleResponse()
    {
        // Determine the status of the request
        boolean success = response.resultStatus.equals("ok");

        // If successful, enter
        if (success)
        {
            // Record the requested minimum end time
            response.result.startTime = minEndTime;

            // Enter all state into the global ticket list
            ((InternalModel)context.getModel()).applyHistory(response.result);
        }

        return success;
    }

    @Override
    public final void reset()
    {
        // A fresh parser, so a retry starts without the previous attempt's partial result.
        this.response = new FetchTicketsResponse();
        responseParser = response;
    }
}
