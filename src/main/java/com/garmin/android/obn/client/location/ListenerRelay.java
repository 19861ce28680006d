package com.garmin.android.obn.client.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * This class permits delivery of {@link LocationListener} messages onto a new
 * thread specified by <code>looper</code>. Thread association happens at the
 * point of message dispatch with the calls from the underlying listener.
 */
final class ListenerRelay implements LocationListener, Handler.Callback {

    private LocationListener listener;

    private Handler handler;

    /**
     * Default constructor. If <code>looper</code> is <code>null</code>
     * listener messages will be delivered on the looper of the calling thread.
     * 
     * @param listener relayed listener which will be called on the message queue
     *        it was added to
     * @param looper optional looper to allow message delivery on another thread
     */
    public ListenerRelay(LocationListener listener, Looper looper) {
        super();
        this.listener = listener;
        
        if (looper == null) {
            // Handler(Callback) binds to the calling thread's looper and throws if that thread has
            // none.
            this.handler = new Handler(this);
        }
        else {
            this.handler = new Handler(looper, this);
        }
    }

    /**
     * Remove any pending messages from the queue.
     */
    final void cancelMessages() {
        // These are the four codes handleMessage accepts; both lists must stay in step.
        handler.removeMessages(444);
        handler.removeMessages(445);
        handler.removeMessages(446);
        handler.removeMessages(447);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean handleMessage(Message msg) {
        boolean handled = true;
        switch (msg.what) {
        case 444: // location changed
            listener.onLocationChanged((Location) msg.obj);
            break;

        case 445: // provider disabled
            listener.onProviderDisabled((String) msg.obj);
            break;

        case 446: // provider enabled
            listener.onProviderEnabled((String) msg.obj);
            break;

        case 447: // status changed
            // onStatusChanged packs provider and extras into obj and status into arg1.
            final Object [] fields = (Object []) msg.obj;
            listener.onStatusChanged((String) fields[0], msg.arg1, (Bundle) fields[1]);
            break;

        default:
            handled = false;
        }
        return handled;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // The same Location instance reaches the listener later on the relay's looper.
        Message msg = handler.obtainMessage(444, location);
        msg.sendToTarget();
    }

    @Override
    public final void onProviderDisabled(String provider) {
        Message msg = handler.obtainMessage(445, provider);
        msg.sendToTarget();
    }

    @Override
    public final void onProviderEnabled(String provider) {
        Message msg = handler.obtainMessage(446, provider);
        msg.sendToTarget();
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        Object [] objs = new Object[]{ provider, extras };
        Message msg = handler.obtainMessage(447, status, -1, objs);
        msg.sendToTarget();
    }

}
