package com.garmin.android.obn.client;

/** Resource ids read by the code, each taken from the generated R. */
public final class Ids {

    public static final int done_button = R.id.done_button;
    public static final int search_field = R.id.search_field;

    private Ids() {
    }
}
