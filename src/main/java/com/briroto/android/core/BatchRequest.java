package com.briroto.android.core;

import com.briroto.android.common.json.JsonParser;
import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.StringUtil;

import java.util.Enumeration;

/**
 * Sends queued BatchItems one per HTTP request, always taking the head of the list. It re-queues
 * itself until the list is empty.
 */
class BatchRequest extends HttpJob
{
    public BatchRequest(Session2 session, BatchListener callback, SortableVector requests)
    {
        // set task details
        retryOnFailure = true;
        // The auth flag, user agent, API key and token are read once here, so later config changes
        // do not reach this job.
        m_session = session;
        m_callback = callback;
        m_requests = requests;

        // cache stats
        m_stats = (InternalReady) m_session.getReady();

        // cache request settings
        RequestConfig config = m_session.getRequestConfig();
        m_useAuth = m_session.getPreferences().isSecure();
        m_userAgent = m_session.getPreferences().getAgentName();
        apiKey = m_session.getApiKey();
        m_oauth = config.getToken();
    }

    @Override
    public final void onBeforeRequest()
    {
        // see if we have anything to send
        if (m_requests.size() == 0) {
            // nothing to do
            markDone();
        } else {
            // build and open connection
            BatchItem request = (BatchItem) m_requests.elementAt(0);
            m_url = TicketRequest.buildUrl(m_useAuth, apiKey, request, m_oauth);
            connection.setUrl(m_url);

            // set user agent
            if (request.requiresAgent()) {
                connection.setHeader(StringUtil.literal("X-BrirotoAgent"), m_userAgent);
            }

            // set content
            String post = request.getBody();
            // Content-Type is set only when there is a body; without one, setBody receives null.
            boolean havePayload = (post != null);
            if (havePayload) {
                connection.setHeader(
                    StringUtil.literal("Content-Type"),
                    StringUtil.literal("application/json")
                      );
            }
            connection.setPost(havePayload);

            // write request body
            connection.setBodyText(post);

            // log request body
            Logger.logPacket(post);
        }
    }

    @Override
    public final void onAfterRequest()
    {
        if (isSucceeded()) {
            // get raw JSON from response body
            String json = connection.getResponseText();
            Logger.logPacket(json);

            // parse JSON into the request
            BatchItem request = (BatchItem) m_requests.elementAt(0);
            JsonParser parser = new com.briroto.android.common.json.JsonParserImpl();
            parser.push(request.createHandler(parser));

            // parse
            boolean result = parser.parse(json);
            parser.clear();

            // set result
            succeeded = result;

            // check parsing result
            if (!result) {
                Logger.log(5, "http:batch: failed with parsing error");
            }
        }
    }

    @Override
    public final void onStop()
    {
        // notify base class
        super.onStop();

        // only continue while the session is running
        if (m_session.isStarted()) {
            // check if requested succeeded
            boolean succeeded = isSucceeded();

            // update stats with request result
            m_stats.onConnectivityChanged(succeeded);

            // check if failed
            if (!succeeded) {
                // The head is dropped unless it asks to be retried.
                removeFirstRequest();
            } else {
                // update state
                m_stats.startSync(true);

                // get request for this task
                BatchItem request = (BatchItem) m_requests.elementAt(0);

                // setup throttle delay from latest request
                final long delay = request.getThrottleDelay();
                // A zero delay leaves the throttle as it was.
                if (0 != delay) {
                    m_session.getClock().setTime(delay);
                }

                // check result status
                final String status = request.getResult();
                if (!status.equals("ok")) {
                    // check reason for error
                    final String reason = request.getError();
                    // Both branches end the batch here: neither removes the head nor queues
                    // another job. On oauth_token the whole list goes to onFailed.
                    if (reason.equals("oauth_token")) {
                        // flush the batch
                        m_callback.onFailed(m_requests);

                        // hand the token back to the callback
                        m_callback.setToken(m_oauth);
                        return;
                    } else if (reason.equals("rate_limited")) {
                        // flip throttle bit and bail
                        m_session.getRequestConfig().addPendingFlags(16777216);
                        return;
                    }
                }

                // log result
                if (request.hasSucceeded()) {
                    Logger.log(3, m_url + " succeeded");
                } else {
                    Logger.log(4, m_url + " failed with error: " + request.getError() + " details: " + request.getErrorDetail());
                }

                // check if the session is still running
                if (m_session.isStarted()) {
                    // remove request from vector
                    m_requests.removeElementAt(0);

                    // check if we still have work to do
                    if (m_requests.size() > 0) {
                        // start task to send the next request
                        m_session.getRoutes().enqueue((Task) StringUtil.cast(this));
                    } else {
                        // notify callback we're finished
                        m_callback.onSucceeded(m_requests);
                    }
                }
            }
        }
    }

    @Override
    public final void onStart()
    {
        super.onStart();

        // Same rule as a failed request: the head is kept only if it should be retried.
        removeFirstRequest();
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // only continue while the session is running
        if (m_session.isStarted()) {
            // cancel remaining requests and flush them back to the callback
            final Enumeration request = m_requests.elements();
            while (request.hasMoreElements()) {
                ((BatchItem) request.nextElement()).cancel();
            }

            m_callback.onFailed(m_requests);
        }
    }

    private void removeFirstRequest()
    {
        // Assumes at least one queued request.
        BatchItem request = (BatchItem) m_requests.elementAt(0);
        int attempts = retryCount;
        if (!request.isRetryable()) {
            // request won't be retried, drop it
            request.cancel();
            m_requests.removeElementAt(0);
        }

        // check if we're finished processing requests
        if (m_requests.size() == 0) {
            markDone();
        }
    }

    protected String apiKey;

    private Session2 m_session;

    private BatchListener m_callback;

    private String m_oauth;

    private String m_userAgent;

    private String m_url;

    private SortableVector m_requests;

    private InternalReady m_stats;

    private boolean m_useAuth;
}
