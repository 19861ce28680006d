/*
 * Delayed job from adjustActiveRefs that clears the pending-task reference and deactivates the
 * session, unless stopped.
 */
package com.briroto.android.core;

/*package*/ final class DeactivateTask implements Runnable {
    public DeactivateTask(BrirotoImpl api) {
        mSession = api;
    }

    @Override
    public final void run() {
        if (mSession.started) {
            mSession.deactivateTask = null;
            mSession.setActive(false);
        }
    }

    private BrirotoImpl mSession;
}
