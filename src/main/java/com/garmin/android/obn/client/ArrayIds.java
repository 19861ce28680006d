package com.garmin.android.obn.client;

/** Resource ids read by the code, each taken from the generated R. */
public final class ArrayIds {

    public static final int addressFormatsXml = R.xml.addressformatsxml;
    public static final int debug_settings = R.xml.debug_settings;
    public static final int F = R.xml.f;
    public static final int general_settings = R.xml.general_settings;
    public static final int H = R.xml.h;
    public static final int I = R.xml.i;
    public static final int K = R.xml.k;
    public static final int local_attractions = R.xml.local_attractions;
    public static final int local_auto_services = R.xml.local_auto_services;
    public static final int local_community = R.xml.local_community;
    public static final int local_entertainment = R.xml.local_entertainment;
    public static final int local_food_drink = R.xml.local_food_drink;
    public static final int local_recreation = R.xml.local_recreation;
    public static final int local_shopping = R.xml.local_shopping;
    public static final int local_transportation = R.xml.local_transportation;
    public static final int locale_settings = R.xml.locale_settings;
    public static final int localMenuItems = R.xml.localmenuitems;
    public static final int main_menu = R.xml.main_menu;
    public static final int map_layer_settings = R.xml.map_layer_settings;
    public static final int MAP_LAYERS_DEFAULT = R.xml.map_layers_default;
    public static final int MAP_LAYERS_HIGH_RESOLUTION = R.xml.map_layers_high_resolution;
    public static final int MAP_LAYERS_POI = R.xml.map_layers_poi;
    public static final int MAP_LAYERS_SATELLITE = R.xml.map_layers_satellite;
    public static final int MAP_LAYERS_TRAFFIC = R.xml.map_layers_traffic;
    public static final int multi_select_settings = R.xml.multi_select_settings;
    public static final int multimodal_settings = R.xml.multimodal_settings;
    public static final int N = R.xml.n;
    public static final int navigation_settings = R.xml.navigation_settings;
    public static final int O = R.xml.o;
    public static final int poi_attractions = R.xml.poi_attractions;
    public static final int poi_auto_services = R.xml.poi_auto_services;
    public static final int poi_community = R.xml.poi_community;
    public static final int poi_entertainment = R.xml.poi_entertainment;
    public static final int poi_food = R.xml.poi_food;
    public static final int poi_fuel = R.xml.poi_fuel;
    public static final int poi_fuel_route = R.xml.poi_fuel_route;
    public static final int poi_lodging = R.xml.poi_lodging;
    public static final int poi_other = R.xml.poi_other;
    public static final int poi_recreation = R.xml.poi_recreation;
    public static final int poi_shopping = R.xml.poi_shopping;
    public static final int poi_transit = R.xml.poi_transit;
    public static final int poiMenuItems = R.xml.poimenuitems;
    public static final int regions = R.xml.regions;
    public static final int settings_headers = R.xml.settings_headers;
    public static final int settings_menu = R.xml.settings_menu;
    public static final int shortcutItems = R.xml.shortcutitems;
    public static final int shortcutLocalItems = R.xml.shortcutlocalitems;
    public static final int shortcutMenu = R.xml.shortcutmenu;
    public static final int sound_and_display_settings = R.xml.sound_and_display_settings;
    public static final int sound_display_settings = R.xml.sound_display_settings;
    public static final int where_to_menu = R.xml.where_to_menu;

    private ArrayIds() {
    }
}
