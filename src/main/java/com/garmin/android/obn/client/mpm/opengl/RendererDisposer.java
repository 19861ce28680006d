package com.garmin.android.obn.client.mpm.opengl;

/**
 * Tears down a native renderer. It is stopped before its handle is deleted, then its traffic is
 * disabled.
 */
final class RendererDisposer implements Runnable {

    final MapTileRenderer renderer;
    final long nativeHandle;

    RendererDisposer(MapTileRenderer renderer, long nativeHandle) {
        this.renderer = renderer;
        this.nativeHandle = nativeHandle;
    }

    @Override
    public final void run() {
        final MapTileRenderer renderer = this.renderer;
        final long nativeHandle = this.nativeHandle;
        renderer.stop(nativeHandle);
        renderer.deleteNativeMapTileRenderer(nativeHandle);
        renderer.disableTraffic();
    }

}
