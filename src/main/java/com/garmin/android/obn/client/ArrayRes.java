package com.garmin.android.obn.client;

/** Resource ids read by the code, each taken from the generated R. */
public final class ArrayRes {

    public static final int avoidance_names = R.array.avoidance_names;
    public static final int avoidance_values = R.array.avoidance_values;
    public static final int briroto_default_messages = R.array.briroto_default_messages;
    public static final int fuel_type_names = R.array.fuel_type_names;
    public static final int fuel_type_values = R.array.fuel_type_values;
    public static final int hud_local_firmware_versions = R.array.hud_local_firmware_versions;
    public static final int junction_colors = R.array.junction_colors;
    public static final int map_layer_entries = R.array.map_layer_entries;
    public static final int map_layer_values = R.array.map_layer_values;
    public static final int map_view_entries = R.array.map_view_entries;
    public static final int map_view_values = R.array.map_view_values;
    public static final int poi_category_masks = R.array.poi_category_masks;
    public static final int poi_on_map_entries = R.array.poi_on_map_entries;
    public static final int poi_on_map_values = R.array.poi_on_map_values;
    public static final int SEARCH_ENTRIES = R.array.SEARCH_ENTRIES;
    public static final int speed_alert_threshold_entries = R.array.speed_alert_threshold_entries;
    public static final int speed_alert_threshold_entries_alt_units = R.array.speed_alert_threshold_entries_alt_units;
    public static final int speed_limit_thresholds = R.array.speed_limit_thresholds;
    public static final int speed_limit_thresholds_secondary = R.array.speed_limit_thresholds_secondary;
    public static final int transit_type_entries = R.array.transit_type_entries;
    public static final int transit_type_values = R.array.transit_type_values;
    public static final int walking_limit_entries_imperial = R.array.walking_limit_entries_imperial;
    public static final int walking_limit_entries_metric = R.array.walking_limit_entries_metric;
    public static final int walking_limit_values_imperial = R.array.walking_limit_values_imperial;
    public static final int walking_limit_values_metric = R.array.walking_limit_values_metric;

    private ArrayRes() {
    }
}
