/*
 * Reacts to the end of the activity's slide-out animation. It first detaches itself from that
 * animation. It then shows the animated check-in prompt and resets the check-in popdown, but only
 * when the subscription manager's awaitKey(1) returns true and the "prompt_check_in" preference is
 * set. Start and repeat events are ignored.
 */
package com.garmin.android.obn.client.mpm.opengl;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.animation.Animation;

import com.garmin.android.obn.client.garminonline.subscription.SubscriptionManager2;

final class AnimationEndListener implements Animation.AnimationListener {

    final OpenGlTiledMapActivity activity;

    AnimationEndListener(OpenGlTiledMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Clearing the listener first means a later run of slideOutAnimation does not call back
        // here unless a listener is set again.
        activity.slideOutAnimation.setAnimationListener(null);
        final Context ctx = activity;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        SubscriptionManager2 subscriptionManager = SubscriptionManager2.getInstance(ctx);

        if (subscriptionManager.awaitKey(1)) {
            // The preference defaults to false, so an absent key never shows the prompt.
            if (preferences.getBoolean("prompt_check_in", false)) {
                OpenGlTiledMapActivity.showCheckinPromptAnimated(activity);
                OpenGlTiledMapActivity.resetCheckinPopdown(activity);
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

}
