package com.garmin.android.obn.client;

/** Resource ids read by the code, each taken from the generated R. */
public final class InternalPoiMenuConstants {

    public static final int LOCAL_ATTRACTIONS = R.xml.local_attractions;
    public static final int LOCAL_AUTO_SERVICES = R.xml.local_auto_services;
    public static final int LOCAL_COMMUNITY = R.xml.local_community;
    public static final int LOCAL_ENTERTAINMENT = R.xml.local_entertainment;
    public static final int LOCAL_FOOD_DRINK = R.xml.local_food_drink;
    public static final int LOCAL_RECREATION = R.xml.local_recreation;
    public static final int LOCAL_SHOPPING = R.xml.local_shopping;
    public static final int LOCAL_TRANSPORTATION = R.xml.local_transportation;
    public static final int POI_ATTRACTIONS = R.xml.poi_attractions;
    public static final int POI_AUTO_SERVICES = R.xml.poi_auto_services;
    public static final int POI_COMMUNITY = R.xml.poi_community;
    public static final int POI_ENTERTAINMENT = R.xml.poi_entertainment;
    public static final int POI_FOOD = R.xml.poi_food;
    public static final int POI_FUEL = R.xml.poi_fuel;
    public static final int POI_LODGING = R.xml.poi_lodging;
    public static final int POI_OTHER = R.xml.poi_other;
    public static final int POI_RECREATION = R.xml.poi_recreation;
    public static final int POI_SHOPPING = R.xml.poi_shopping;
    public static final int POI_TRANSIT = R.xml.poi_transit;
    public static final int ROOT_MENU = R.xml.root_menu;

    private InternalPoiMenuConstants() {
    }
}
