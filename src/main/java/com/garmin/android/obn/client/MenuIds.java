package com.garmin.android.obn.client;

/** Resource ids read by the code, each taken from the generated R. */
public final class MenuIds {

    public static final int addressResultsOptions = R.menu.addressresultsoptions;
    public static final int advanced_location_details = R.menu.advanced_location_details;
    public static final int basic_location_details = R.menu.basic_location_details;
    public static final int briroto_editor = R.menu.briroto_editor;
    public static final int citySearch = R.menu.citysearch;
    public static final int editTrip = R.menu.edittrip;
    public static final int favorites = R.menu.favorites;
    public static final int gas_prices_menu = R.menu.gas_prices_menu;
    public static final int intersectionSearch = R.menu.intersectionsearch;
    public static final int multimodal_itinerary = R.menu.multimodal_itinerary;
    public static final int multimodal_map = R.menu.multimodal_map;
    public static final int placeOptions = R.menu.placeoptions;
    public static final int poiMenu = R.menu.poimenu;
    public static final int recents = R.menu.recents;
    public static final int set_home_location = R.menu.set_home_location;
    public static final int sort_menu = R.menu.sort_menu;
    public static final int trafficMenu = R.menu.trafficmenu;
    public static final int trip_computer = R.menu.trip_computer;
    public static final int trip_details = R.menu.trip_details;

    private MenuIds() {
    }
}
