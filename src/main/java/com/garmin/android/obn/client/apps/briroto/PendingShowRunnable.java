package com.garmin.android.obn.client.apps.briroto;

/**
 * Runs the show action as a pending animation runnable.
 * 
 */

final class PendingShowRunnable implements Runnable
{
    /** Animator that shows its pending image */
    final ImageFlipAnimator animator;
    
    PendingShowRunnable(ImageFlipAnimator anim)
    {
        animator = anim;
    }
    
    public final void run()
    {
        // Runs after the hide has ended, so shown is false and the image flips in.
        animator.show(animator.pendingImage);
    }
}
