package com.briroto.android.hal;

final class GcmRunnable implements Runnable {
    @Override
    public void run() {
        // Increment the number of retries.
        GCMReceiver.retryCount++;
        GCMReceiver.prepareRetry();
        GCMReceiver.registerForPush();
    }

    GcmRunnable(GCMReceiver aOwner) {
        m_object = aOwner;
    }

    final GCMReceiver m_object;
}
