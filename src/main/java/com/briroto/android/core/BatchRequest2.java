/*
 * Sends a queue of BatchItem requests as one JSON POST to the host's batch endpoint and sorts out
 * the results. onStart prunes invalid items, and onBeforeRequest builds the URL and a JSON array
 * of method, url and body entries. onAfterRequest runs BatchResponseParser, which moves each
 * answered item from m_requests into m_responses. onStop then reports connectivity, updates the
 * clock, re-queues items answered retry, and hands m_requests to the BatchListener.
 */
package com.briroto.android.core;

import com.briroto.android.common.json.JsonParser;
import com.briroto.android.common.json.JsonParserImpl;
import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.StringUtil;
import java.util.Enumeration;

class BatchRequest2 extends HttpJob
{
	/**
	 * Host, token and secure flag are read once here, so a token change in RequestConfig after
	 * construction is not seen by this job.
	 */
	public BatchRequest2(Session2 session, BatchListener listener, SortableVector requests)
	{
		retryOnFailure = true;

		m_session = session;
		m_listener = listener;
		m_requests = requests;
		m_transport = (InternalReady)m_session.getReady();

		m_urls = new SortableVector();
		m_responses = new SortableVector();

		RequestConfig rc = m_session.getRequestConfig();
		m_secure = m_session.getPreferences().isSecure();
		m_userAgent = m_session.getPreferences().getAgentName();
		m_host = rc.getBaseUrl();
		m_token = rc.getToken();
		m_retry = 0;
	}

	@Override
	public final void onBeforeRequest()
	{
		int requestCount = m_requests.size();
		// With nothing to send or no token, the job is marked done before any URL or body is set.
		if (0 == requestCount || StringUtil.isEmpty(m_token))
		{
			markDone();
			return;
		}

		StringBuilder urlBuilder = new StringBuilder(256);
		urlBuilder.append(m_secure ? StringUtil.literal("https://") : StringUtil.literal("http://"));
		urlBuilder.append(m_host);
		urlBuilder.append("batch?oauth_token=");
		urlBuilder.append(m_token);

		connection.setUrl(urlBuilder.toString());
		connection.setHeader(StringUtil.literal("Content-Type"), StringUtil.literal("application/json"));

		// Assemble the request buffer
		StringBuilder body = new StringBuilder(1024 * requestCount);
		int count = m_requests.size();
		boolean encrypted = false;
		// Only the URLs of items already completed by an earlier run (m_responses) are kept.
		m_urls.setSize(m_responses.size());
		body.append('[');
		// Each item becomes {"method":"GET","url":...}, or {"method":"POST","url":...,"body":...}
		// when it has a body, with commas only between entries. The body is appended as-is, so it
		// must already be JSON text.
		for (int ii=0; ii<count; ++ii)
		{
			// With 2 earlier responses, request ii's URL lands at index 2+ii, the same index the
			// parser gives its response when appending to m_responses.
			BatchItem req = (BatchItem)m_requests.elementAt(ii);

			// Get request URL
			String url = TicketRequest.buildUrl(true, null, req, null);

			// Get request body
			String reqBody = req.getBody();

			boolean hasBody = !StringUtil.isEmpty(reqBody);
			body.append("{\"method\":\"");
			body.append(hasBody ? StringUtil.literal("POST") : StringUtil.literal("GET"));
			body.append("\",\"url\":\"");
			body.append(url);
			body.append('"');
			if (hasBody)
			{
				body.append(",\"body\":");
				body.append(reqBody);
			}
			body.append('}');

			if (ii < count-1)
			{
				body.append(',');
			}

			// Add URL to our vector
			m_urls.addElement(url);

			// Check if we need to add a special user header
			encrypted = encrypted || req.requiresAgent();
		}
		body.append(']');

		// Add in our POST data
		String bodyString = body.toString();
		connection.setPost(true);
		connection.setBodyText(bodyString);

		// Client identification
		if (encrypted)
		{
			// Set once if any item in the batch requires the agent.
			connection.setHeader(StringUtil.literal("X-BrirotoAgent"), m_userAgent);
		}

		Logger.logPacket(bodyString);
	}

	@Override
	public final void onAfterRequest()
	{
		// The parser takes answered items from the head of m_requests and appends them to
		// m_responses, so after a full parse m_requests holds only items the response did not
		// cover.
		if (isSucceeded())
		{
			String json = connection.getResponseText();
			// With no response text, the result fields keep their earlier values and succeeded
			// stays as the transport set it.
			if (null == json)
			{
				return;
			}

			Logger.logPacket(json);

			JsonParser parser = new JsonParserImpl();
			BatchResponseParser brp = new BatchResponseParser(m_requests, m_responses, parser);
			parser.push(brp);
			boolean success = parser.parse(json);
			parser.clear();

			m_result = brp.result;
			m_error = brp.error;
			m_errorDetails = brp.errorDetail;
			m_retry = brp.time;
			// A parse failure turns a transport success into a failure, which onStop handles like
			// a failed request.
			succeeded = success;

			if (!success)
			{
				Logger.log(5, "[http:batch]: failed with parsing error");
			}
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();

		if (m_session.isStarted())
		{
			boolean succeeded = isSucceeded();
			m_transport.onConnectivityChanged(succeeded);
			if (!succeeded)
			{
				// On failure only invalid items are dropped; valid ones stay queued in m_requests.
				pruneRequests();
			}
			else
			{
				// Update current time
				if (0L != m_retry)
				{
					// A nonzero server time from the response resets the clock; 0 means the
					// response carried none.
					Clock clock = m_session.getClock();
					clock.setTime(m_retry);
				}

				// Check if the batch succeeded at the top level
				if (!StringUtil.isEmpty(m_result) && m_result.equals("ok"))
				{
					// Got successful batch response, process each item
					m_requests.removeAllElements();
					// m_requests was just emptied and is refilled only with items answered retry.
					// A rate_limited item adds the pending flag and is neither re-queued nor
					// logged further, and any other result is logged as success or failure.
					int count = m_responses.size();
					for (int ii=0; ii<count; ++ii)
					{
						BatchItem resp = (BatchItem)m_responses.elementAt(ii);
						String url = (String)m_urls.elementAt(ii);

						String result = resp.getResult();
						if (!result.equals("ok"))
						{
							if (result.equals("retry"))
							{
								// Put back into our request queue
								m_requests.addElement(resp);
								Logger.log(3, url + " needs to be retried");
								continue;
							}

							if (result.equals("rate_limited"))
							{
								// Limit outgoing requests
								RequestConfig rc = m_session.getRequestConfig();
								rc.addPendingFlags(16777216);
								Logger.log(3, url + " was rate limited");
								continue;
							}
						}

						if (resp.hasSucceeded())
						{
							Logger.log(3, url + " succeeded");
						}
						else
						{
							Logger.log(4, url + " failed with error: " + resp.getError() + " details: " + resp.getErrorDetail());
						}
					}

					// The listener gets the vector of items to retry, which is empty when none
					// were.
					m_listener.onSucceeded(m_requests);
				}
				else
				{
					Logger.log(4, "http://batch: failed with error: " + StringUtil.nonNull(m_error) + " details: " + StringUtil.nonNull(m_errorDetails));

					// Handle batch specific conditions
					if (!StringUtil.isEmpty(m_error))
					{
						// If the whole batch was rate limited, limit outgoing requests
						if (m_error.equals("rate_limited"))
						{
							// A batch-wide rate limit drops every queued item, so onFailed below
							// receives an empty vector.
							RequestConfig rc = m_session.getRequestConfig();
							rc.addPendingFlags(16777216);

							// Clear out all pending requests
							m_requests.removeAllElements();
						}

						// Reached only when an error string is present; a non-ok result with no
						// error is logged and notifies nobody.
						m_listener.onFailed(m_requests);

						// If we used a bad oauth token, pass it back to the listener
						if (m_error.equals("oauth_token"))
						{
							// The token this job sent is handed back, not whatever RequestConfig
							// holds now.
							m_listener.setToken(m_token);
						}
					}
				}
			}
		}
	}

	@Override
	public final void onStart()
	{
		super.onStart();

		// If every item is invalid, pruning ends the job before any request is built.
		pruneRequests();
	}

	private void pruneRequests()
	{
		// Remove any items that are no longer valid
		BatchItem req;
		// Removing at ii shifts the next item into that slot, so ii and remaining step back. For
		// [A invalid, B], A goes, ii returns to 0 and B is checked.
		for (int ii=0, remaining=m_requests.size(); ii<remaining; ++ii)
		{
			req = (BatchItem)m_requests.elementAt(ii);

			int retryCount = this.retryCount;
			if (!req.isValid())
			{
				// Discard invalid item
				req.cancel();
				m_requests.removeElementAt(ii);
				--ii;
				--remaining;
			}
		}

		int size = m_requests.size();
		if (size == 0) {
			markDone();
		}
	}

	@Override
	public final void onResume()
	{
		super.onResume();

		if (m_session.isStarted())
		{
			// Every queued item is cancelled, and onFailed then receives the same vector with the
			// cancelled items still in it.
			Enumeration it = m_requests.elements();
			BatchItem item;
			while (it.hasMoreElements())
			{
				item = (BatchItem)it.nextElement();
				item.cancel();
			}

			m_listener.onFailed(m_requests);
		}
	}

	private Session2 m_session;
	protected BatchListener m_listener;
	protected SortableVector m_requests;
	private InternalReady m_transport;
	/**
	 * Parallel to m_responses: entry i is the URL sent for the i-th response.
	 */
	private SortableVector m_urls;
	private String m_token;
	private SortableVector m_responses;
	private boolean m_secure;
	private String m_userAgent;
	private String m_host;
	private String m_result;
	private String m_error;
	private String m_errorDetails;
	/**
	 * Server time from the response's time value, 0 when absent.
	 */
	private long m_retry;
}
