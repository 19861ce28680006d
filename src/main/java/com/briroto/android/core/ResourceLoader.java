/*
 * Runs a group check or login for a session and falls back to account creation, passing results on
 * to the ResultSink registered through onResponse(ResultSink). isGroupKnown picks a RequestHandler
 * and asks whether it can handle the code. If it cannot, or if it later reports a failed result, a
 * CreateAccountRequest is queued. addGroup queues a LoginRequest. Every request goes through
 * enqueue, which wraps it in an InviteSetupJob on the session's routes. loader and pendingTask act
 * as busy markers: new work starts only when both are null, and callbacks clear them. setSession
 * must run first, and after clear() all callbacks are ignored.
 */
package com.briroto.android.core;

import com.briroto.android.api.Badge;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.ObjectFactory;
import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.StringUtil;

final class ResourceLoader implements ResponseListener, ResultSink, GroupService, BatchListener {
    private RequestHandler      loader;
    private Session2            session;
    private HttpJob             pendingTask;
    private ResultSink          listener;

    @Override
    public final void setSession(Session2 session)
    {
        this.session = session;
    }

    @Override
    public final void clear()
    {
        // loader.finish() runs before the references are dropped, and session is nulled last, so
        // later callbacks see a null session and do nothing.
        if (null != loader)
        {
            loader.finish();
            loader = null;
        }

        pendingTask = null;
        listener    = null;
        session     = null;
    }

    @Override
    public final void onResponse(ResultSink listener)
    {
        this.listener = listener;
    }

    @Override
    public final boolean isGroupKnown(String code)
    {
        boolean working = false;

        // Returns true whenever it started work, including the case where the handler declines and
        // account creation is queued instead. It returns false only when earlier work is still
        // pending.
        if ((null == loader) && (null == pendingTask))
        {
            Properties settings = session.getProperties();
            if (null != settings)
            {
                // Handler choice: session properties take priority, then a platform request when
                // isBlackberry holds, and otherwise a NoOpListener.
                loader = new SettingsRequestHandler(session.getScheduler(), settings);
            }
            else if (session.isBlackberry())
            {
                loader = ObjectFactory.newRequest(session.getPlatform().getContext(), session.getScheduler(), session.getHost());
            }
            else
            {
                loader = new NoOpListener();
            }

            loader.setCallback((ResponseListener) StringUtil.wrap(this));

            // When the handler accepts the code, loader stays set as the busy marker until a
            // callback clears it.
            if (!loader.canHandle(code))
            {
                loader = null;
                scheduleTask();
            }

            working = true;
        }

        return working;
    }

    @Override
    public final boolean addGroup(String code, String tag)
    {
        boolean working = false;

        if ((null == loader) && (null == pendingTask))
        {
            enqueue(new LoginRequest(session, code, tag, (ResultSink) StringUtil.wrap(this)));
            working = true;
        }

        return working;
    }

    // CALLBACK: response handlers
    @Override
    public final void putString(String key, String value)
    {
        if (null != session)
        {
            // Unlike putLong, this also clears loader, which ends the handler's turn.
            loader      = null;
            pendingTask = null;

            if (null != listener)
            {
                listener.putString(key, value);
            }
        }
    }

    @Override
    public final void putLong(String key, long value)
    {
        if (null != session)
        {
            pendingTask = null;

            if (null != listener)
            {
                listener.putLong(key, value);
            }
        }
    }

    @Override
    public final void onResult(boolean expected, int rc, Badge result)
    {
        if (null != session)
        {
            // Whether a handler was active decides the outcome. For example, if a handler reports
            // expected=false, a CreateAccountRequest is queued instead of forwarding the failure.
            // A failure from a queued request (loader already null) is passed straight to the
            // listener.
            boolean pending = (null != loader);
            loader      = null;
            pendingTask = null;

            if (!pending || expected)
            {
                if (null != listener)
                {
                    listener.onResult(expected, rc, result);
                }
            }
            else
            {
                // The loader did not succeed, so try building the create
                // account request instead.
                scheduleTask();
            }
        }
    }

    @Override
    public final void onResponse(int rc, Badge result)
    {
        if (null != session)
        {
            pendingTask = null;
            if (null != listener)
            {
                listener.onResponse(rc, result);
            }
        }
    }

    // CALLBACK: BatchListener
    @Override
    public final void onSucceeded(SortableVector succeeded)
    {
    }

    @Override
    public final void onFailed(SortableVector failed)
    {
    }

    @Override
    public final void onEntry(Properties entry)
    {
        if (null != session)
        {
            loader      = null;
            pendingTask = null;
            // Data the handler delivers becomes a CreateAccountRequest, and the earlier busy
            // markers are replaced by the new job.
            enqueue(new CreateAccountRequest(session, (ResultSink) StringUtil.wrap(this), entry));
        }
    }

    @Override
    public final void onEntryStrings(String code, String phone, String email)
    {
        if (null != session)
        {
            loader      = null;
            pendingTask = null;
            enqueue(new CreateAccountRequest(session, (ResultSink) StringUtil.wrap(this), code, phone, email));
        }
    }

    @Override
    public final void finish()
    {
        // Treated as a failed result, so an active handler falls back to account creation, and
        // with no handler the failure is forwarded to the listener.
        onResult(false, 0, null);
    }

    @Override
    public final void setToken(String token)
    {
    }

    private void scheduleTask()
    {
        BatchItem request = new CreateAccountRequest(session, (ResultSink) StringUtil.wrap(this));
        enqueue(request);
    }

    private void enqueue(BatchItem request)
    {
        SortableVector requests = new SortableVector();
        requests.addElement(request);
        // A new single-request batch is created for each call, and this object receives the batch
        // callbacks. pendingTask holds the job as the busy marker until a response callback clears
        // it.
        pendingTask = new InviteSetupJob(session, (BatchListener) StringUtil.wrap(this), requests);
        session.getRoutes().enqueue(pendingTask);
    }
}
