package com.briroto.android.hal;

final class GcmRunnable implements Runnable {
    @Override
    public void run() {
        // Increment the number of retries and back off before the next attempt.
        GCMReceiver.retryCount++;
        GCMReceiver.retryDelay *= 2;
        GCMReceiver.registerForPush();
    }

    GcmRunnable(GCMReceiver aOwner) {
        m_object = aOwner;
    }

    final GCMReceiver m_object;
}
