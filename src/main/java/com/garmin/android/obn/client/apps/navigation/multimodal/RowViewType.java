package com.garmin.android.obn.client.apps.navigation.multimodal;

/**
 * The two view types in the itinerary list: the multi-modal trip summary and the itinerary item.
 */
enum RowViewType {
    /**
     * Ordinals serve as view type ids, so TRIP_SUMMARY_VIEW_TYPE is 0 and ITINERARY_ITEM_VIEW_TYPE
     * is 1.
     */
    TRIP_SUMMARY_VIEW_TYPE, ITINERARY_ITEM_VIEW_TYPE;
}
