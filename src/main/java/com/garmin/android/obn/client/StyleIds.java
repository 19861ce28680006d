package com.garmin.android.obn.client;

/** Resource ids read by the code, each taken from the generated R. */
public final class StyleIds {

    public static final int default_theme = R.style.default_theme;
    public static final int dialogTitle = R.style.dialogTitle;
    public static final int disabledLabel = R.style.disabledLabel;
    public static final int drawerHandleStyle = R.style.drawerHandleStyle;
    public static final int geotagButton = R.style.geotagButton;
    public static final int map_buttons = R.style.map_buttons;
    public static final int more_button_text = R.style.more_button_text;
    public static final int next_stop_text = R.style.next_stop_text;
    public static final int night_theme = R.style.night_theme;
    public static final int notification_row_points = R.style.notification_row_points;
    public static final int notification_row_text = R.style.notification_row_text;
    public static final int popup_center_above = R.style.popup_center_above;
    public static final int popup_center_below = R.style.popup_center_below;
    public static final int popup_fade_above = R.style.popup_fade_above;
    public static final int popup_fade_below = R.style.popup_fade_below;
    public static final int popup_left_above = R.style.popup_left_above;
    public static final int popup_left_below = R.style.popup_left_below;
    public static final int popup_right_above = R.style.popup_right_above;
    public static final int popup_right_below = R.style.popup_right_below;
    public static final int show_more_text = R.style.show_more_text;

    private StyleIds() {
    }
}
