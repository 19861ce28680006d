package com.garmin.android.obn.client;

/** Resource ids read by the code, each taken from the generated R. */
public final class AttrIds {

    public static final int disabledTextColor = R.attr.disabledTextColor;
    public static final int drawerHandleClosed = R.attr.drawerHandleClosed;
    public static final int drawerHandleOpened = R.attr.drawerHandleOpened;
    public static final int groupListViewStyle = R.attr.groupListViewStyle;
    public static final int map_button_briroto = R.attr.map_button_briroto;
    public static final int map_button_briroto_alt = R.attr.map_button_briroto_alt;
    public static final int map_button_detour_alt_off = R.attr.map_button_detour_alt_off;
    public static final int map_button_detour_alt_on = R.attr.map_button_detour_alt_on;
    public static final int map_button_detour_off = R.attr.map_button_detour_off;
    public static final int map_button_detour_on = R.attr.map_button_detour_on;
    public static final int map_button_layers = R.attr.map_button_layers;
    public static final int map_button_layers_alt = R.attr.map_button_layers_alt;
    public static final int map_button_stop_alt_off = R.attr.map_button_stop_alt_off;
    public static final int map_button_stop_alt_on = R.attr.map_button_stop_alt_on;
    public static final int map_button_stop_off = R.attr.map_button_stop_off;
    public static final int map_button_stop_on = R.attr.map_button_stop_on;
    public static final int map_button_traffic_alt_off = R.attr.map_button_traffic_alt_off;
    public static final int map_button_traffic_alt_on = R.attr.map_button_traffic_alt_on;
    public static final int map_button_traffic_off = R.attr.map_button_traffic_off;
    public static final int map_button_traffic_on = R.attr.map_button_traffic_on;
    public static final int map_button_trip = R.attr.map_button_trip;
    public static final int map_button_trip_alt = R.attr.map_button_trip_alt;
    public static final int map_button_where_am_i = R.attr.map_button_where_am_i;
    public static final int TIMER_VIEW_STYLE = R.attr.TIMER_VIEW_STYLE;

    private AttrIds() {
    }
}
