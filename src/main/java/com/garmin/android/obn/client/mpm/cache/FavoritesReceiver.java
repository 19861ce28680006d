/*
 * Wakes the favorites loader on broadcasts: onReceive starts a thread so the provider query runs
 * off the receiving thread, and run reloads and then posts to the owner's handler, whose callback
 * reloads again and notifies the listener.
 */
package com.garmin.android.obn.client.mpm.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FavoritesReceiver extends BroadcastReceiver implements Runnable {

    final FavoritesPlaceLoader owner;

    private FavoritesReceiver(FavoritesPlaceLoader owner) {
        this.owner = owner;
    }

    FavoritesReceiver(FavoritesPlaceLoader owner, byte unused) {
        this(owner);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        new Thread(this).start();
    }

    @Override
    public final void run() {
        owner.reload();
        owner.handler.sendEmptyMessage(542);
    }

}
