package com.garmin.android.obn.client.apps.briroto;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garmin.android.obn.client.AnimIds;

/*
 * This class animates the image so that it appears to flip back and forth.
 * 
 */

public final class ImageFlipAnimator implements Animation.AnimationListener
{
    /** The application context */
    private Context      context;
    
    /** The animation to show the image. */
    private Animation    showAnimation;
    
    /** The animation to hide the image. */
    private Animation    hideAnimation;
    
    /** Container for the image content */
    private FrameLayout  container;
    
    /** Keeps track of whether the image is currently displayed */
    private boolean      shown;
    
    /** Need to keep a pending flag in case animation is asked to run while it's already running */
    private boolean      pending = false;
    
    /** The pending image to show once the current animation is done. Will only be valid when
     *  pending is true.
     */
    ImageView            pendingImage;
    
    /***********************************************************************************************
     * Construct an animator that will flip the supplied image on request.
     * 
     * @param ctx The application context.
     * @param cont A container that has an image added as a child.
     **********************************************************************************************/
    public ImageFlipAnimator(Context ctx, FrameLayout cont)
    {
        context = ctx;
        container = cont;

        // Animation loads
        hideAnimation = AnimationUtils.loadAnimation(context, AnimIds.FLIP_OUT);
        // Both animations report to this listener, and onAnimationEnd tells them apart by
        // identity.
        hideAnimation.setAnimationListener(this);
        
        showAnimation = AnimationUtils.loadAnimation(context, AnimIds.FLIP_IN);
        showAnimation.setAnimationListener(this);
        
        // Starts hidden, so the first show() runs at once and hide() is ignored.
        shown = false;
    }

    /*
     * (non-Javadoc)
     * Records whether the image is shown once an animation ends, and runs a pending show
     * after the hide animation.
     * @see android.view.animation.Animation.AnimationListener#onAnimationEnd(android.view.animation.Animation)
     */
    public final void onAnimationEnd(Animation animation)
    {
        // Any end other than hideAnimation's is taken as the show animation ending.
        if(hideAnimation == animation)
        {
            shown = false;
            container.setVisibility(View.GONE); 
            
            // Need to show a pending request
            if(pending)
            {
                pending = false;
                
                // Posting delays the show until this callback has returned. Handler binds to this
                // thread's Looper, which is the UI thread for animation callbacks.
                Handler handler = new Handler();
                handler.post(new PendingShowRunnable(this));
            }
        }
        else
        {
            shown = true;
        }
    }

    /**
     * Changes the image of the container and flips it.
     * 
     * @param iv The image to show.
     */
    public final void show(ImageView iv)
    {
        // shown only becomes true when the show animation ends, so a second show() during it
        // restarts the flip.
        if(!shown)
        {
            container.setVisibility(View.VISIBLE);
            
            // Reset the parent of the container to be the parent of the image, which 
            // will change the layer order
            
            // Walk over to the container's parent to remove the container
            ViewGroup oldParent = (ViewGroup)container.getParent();
            // The container moves into the image's parent, and then the image is raised above it.
            oldParent.removeView(container);
            oldParent.clearDisappearingChildren();
            
            // Walk to the new parent and add the container
            ViewGroup newParent = (ViewGroup)iv.getParent();
            newParent.addView(container);
            newParent.bringChildToFront(iv);

            container.clearAnimation();
            container.startAnimation(showAnimation);
        }
        else
        {
            // While shown, the image is queued and flipped in only after the next hide ends. A
            // later call replaces the queued image.
            pending = true;
            pendingImage = iv;
        }
    }
    
    /**
     * Flips out the current image. If the image is not currently shown, the request is ignored.
     */
    public final void hide()
    {
        // While the show animation runs, shown is still false, so hide is ignored.
        if(shown)
        {
            container.clearAnimation();
            container.startAnimation(hideAnimation);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.view.animation.Animation.AnimationListener#onAnimationRepeat(android.view.animation.Animation)
     */
    public final void onAnimationRepeat(Animation animation)
    {
    }

    /*
     * (non-Javadoc)
     * @see android.view.animation.Animation.AnimationListener#onAnimationStart(android.view.animation.Animation)
     */
    public final void onAnimationStart(Animation animation)
    {
    }

    /**
     * Clear the pending animation because it is out of date.
     */
    public final void clearPending()
    {
        // pendingImage stays set, but it is only read while pending is true.
        pending = false;
    }
}
