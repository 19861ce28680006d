package com.garmin.android.obn.client;

/** Resource ids read by the code, each taken from the generated R. */
public final class Layouts {

    public static final int friend_picker = R.layout.friend_picker;

    private Layouts() {
    }
}
