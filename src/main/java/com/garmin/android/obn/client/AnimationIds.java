package com.garmin.android.obn.client;

/** Resource ids read by the code, each taken from the generated R. */
public final class AnimationIds {

    public static final int expand = R.anim.expand;

    private AnimationIds() {
    }
}
