package com.briroto.android.hal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.briroto.android.common.Scheduler;
import com.briroto.android.core.Logger;
import com.briroto.android.core.RequestHandler;
import com.briroto.android.core.ResponseListener;

/**
 * Class which encapsulates an authentication request. The request is
 * broadcast as an intent, and a receiver waits for the response until
 * a timeout expires.
 */
final class AuthRequest implements RequestHandler 
{
    /**
     * Gives up via finish() once the timeout expires, and tells the listener that nobody answered
     * (it then creates an account of its own).
     */
    private class ShutdownTask implements Runnable
    {
        public void run()
        {
            if (_authToken != null) {
                ResponseListener listener = _listener;
                finish();
                if (listener != null) {
                    listener.finish();
                }
            }
        }
    }
    private Context _context;
    String _authToken;
    Scheduler _scheduler;
    private ShutdownTask _timeoutTask;
    ResponseListener _listener;
    private String _appId;
    private class AuthResponseReceiver extends BroadcastReceiver
    {
        public void onReceive(Context context, Intent intent)
        {
            String msgBody = intent.getStringExtra("body");
            if (!StringUtil.isEmpty(msgBody)) {
                // See if we can decode it
                String responseToken = MessageCodec.decodeAccountResponse(msgBody, _authToken);
                if (responseToken != null) {
                    // Authentication success
                    if (_listener != null) {
                        _listener.onEntryStrings(MessageCodec.KEY_ID, responseToken, _authToken);
                    }
                    finish();
                }
            }
        }
    }
    private AuthResponseReceiver _receiver;

    /**
     * Create an <code>AuthRequest</code> using the specified context,
     * scheduler and app ID.
     */
    public AuthRequest(Context context, Scheduler scheduler, String appId)
    {
        _context = context;
        _scheduler = scheduler;
        _appId = appId;
    }
    /**
     * Set the callback to be notified when done.
     */
    @Override
    public final void setCallback(ResponseListener listener)
    {
        _listener = listener;
    }
    /**
     * Ask the handler if it can handle the URL. If it can, the request
     * is sent immediately and the handler waits until the operation
     * is finished or times out.
     */
    @Override
    public final boolean canHandle(String url)
    {
        if (_authToken == null) {
            // Not already in progress. If it fails, it gets finish()'d
            // which zeros out the auth token
            try {
                // Generate unique token
                _authToken = MessageCodec.generateRandomId();
                // Encode container
                String encodedAccountMessage = MessageCodec.buildAccountRequest(_context, _appId, url, _authToken);
                // Set up receiver
                IntentFilter intentFilter = new IntentFilter("com.briroto.android.hal.auth.RESPONSE");
                _receiver = new AuthResponseReceiver();
                _context.registerReceiver(_receiver, intentFilter);
                // Do a broadcast for the sanctioned handler to receive
                Intent i = new Intent();
                i.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                i.setAction("com.briroto.android.hal.auth.REQUEST");
                i.putExtra("body", encodedAccountMessage);
                _context.sendBroadcast(i);
                // Set up timer to die on timeout
                _timeoutTask = new ShutdownTask();
                _scheduler.postDelayed(_timeoutTask, 2000L);
                return true;
            } catch (Throwable ex) {
                // Setting up the request failed, so reset the state
                finish();
            }
        }
        return false;
    }
    /**
     * Signals the handler to finish the request. Does nothing unless
     * a request is in progress; otherwise unregisters the receiver,
     * cancels the timeout and clears the request state.
     */
    @Override
    public final void finish()
    {
        if (_authToken != null) {
            // Remove the receiver
            try {
                _context.unregisterReceiver(_receiver);
                _scheduler.cancel(_timeoutTask);
            } catch (Throwable ex) {
                Logger.logException(ex, false);
            }
            _receiver = null;
            _timeoutTask = null;
            _authToken = null;
            _listener = null;
        }
    }
}
