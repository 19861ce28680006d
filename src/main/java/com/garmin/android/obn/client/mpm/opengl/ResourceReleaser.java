package com.garmin.android.obn.client.mpm.opengl;

import android.util.Log;

/**
 * Frees the native map objects of a closed map screen off the UI thread: the builder first, then
 * the view's renderer, then the tile renderer.
 */
final class ResourceReleaser implements Runnable {
    private final AbstractOpenGlMapActivity activity;
    private final OpenGlMapBuilder mapBuilder;
    private final OpenGlMapView mapView;
    private final MapTileRenderer tileRenderer;

    ResourceReleaser(AbstractOpenGlMapActivity activity, OpenGlMapBuilder mapBuilder,
            OpenGlMapView mapView, MapTileRenderer tileRenderer) {
        this.activity = activity;
        this.mapBuilder = mapBuilder;
        this.mapView = mapView;
        this.tileRenderer = tileRenderer;
    }

    @Override
    public final void run() {
        Log.d("ResourceReleaser", "Releasing map resources of " + activity);
        mapBuilder.destroy();
        mapView.releaseRenderer();
        new RendererDisposer(tileRenderer, tileRenderer.getHandle()).run();
    }
}
