package com.briroto.android.core;

/**
 * Loads the cache index on the worker thread.
 */
final class IndexLoadTask extends WorkerTask {
    private ImageCache      cache;

    public IndexLoadTask(ImageCache cache)
    {
        this.cache  = cache;
    }

    @Override
    public void onPause()
    {
        // Asynchronously read in the index data
        cache.loadIndex();
    }
}
