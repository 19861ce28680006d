/*
 * Handles clicks on the map's buttons by view id: the zoom buttons bring up the overlay before
 * zooming, and the layers button opens the map layer settings. A click from a view with any other
 * id does nothing.
 */
package com.garmin.android.obn.client.mpm.ui;

import android.content.Intent;
import android.view.View;

import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.settings2.MapLayerSettings;

/**
 * Click listener for the map's zoom in, zoom out and map layer buttons.
 */
final class MapViewClickListener implements View.OnClickListener {

    final AbstractMapActivity activity;

    MapViewClickListener(AbstractMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View buttonView) {
        int viewId = buttonView.getId();
        if (viewId == ViewIds.zoom_in_button) {
            activity.showOverlay();
            activity.zoomIn();
        } else if (viewId == ViewIds.zoom_out_button) {
            activity.showOverlay();
            activity.zoomOut();
        } else if (viewId == ViewIds.map_layers_button) {
            Intent intent = new Intent(activity, MapLayerSettings.class);
            // Passes the map's current tilt setting to the settings screen under the SHOW_MAP_VIEW
            // key.
            intent.putExtra("SHOW_MAP_VIEW", activity.isTiltEnabled());
            activity.startActivity(intent);
        }
    }
}
