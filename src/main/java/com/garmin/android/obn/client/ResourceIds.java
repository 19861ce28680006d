package com.garmin.android.obn.client;

/** Resource ids read by the code, each taken from the generated R. */
public final class ResourceIds {

    public static final int add_row_background_day = R.color.add_row_background_day;
    public static final int add_row_background_night = R.color.add_row_background_night;
    public static final int itemBackground = R.drawable.itembackground;
    public static final int row_even_background = R.drawable.row_even_background;
    public static final int row_odd_background = R.drawable.row_odd_background;
    public static final int row_selected_background = R.drawable.row_selected_background;
    public static final int selectedBackground = R.drawable.selectedbackground;
    public static final int trafficTextDefault = R.string.trafficTextDefault;
    public static final int trafficTextSeverity1 = R.string.trafficTextSeverity1;
    public static final int trafficTextSeverity2 = R.string.trafficTextSeverity2;

    private ResourceIds() {
    }
}
