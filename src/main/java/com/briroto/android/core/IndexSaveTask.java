/*
 * A worker task that writes the image cache index to storage; ImageCache posts it when the engine
 * becomes inactive.
 */
package com.briroto.android.core;

final class IndexSaveTask extends WorkerTask {
    private ImageCache      cache;

    public IndexSaveTask(ImageCache cache)
    {
        this.cache = cache;
    }

    @Override
    public void onPause()
    {
        // Asynchronously save the index data
        cache.saveIndex();
    }
}
