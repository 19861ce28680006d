/*
 * A worker task that, when run, writes a record's current image into the image cache under the
 * given URL. ImageCache.fetchImage posts it on the cache's single worker thread, so the file write
 * happens off the caller's thread.
 */
package com.briroto.android.core;

import com.briroto.android.api.Record;
import com.briroto.android.hal.ImageSource;

final class ImageStoreTask extends WorkerTask {
    private ImageCache      cache;
    private Record          source;
    private String          url;

    public ImageStoreTask(ImageCache cache, Record source, String url)
    {
        this.cache  = cache;
        this.source = source;
        this.url    = url;
    }

    /**
     * The record's image must be an ImageSource, or the cast throws.
     */
    @Override
    public void onPause()
    {
        // Write the image data into the cache
        cache.writeImage(url, (ImageSource)source.getImage());
    }
}
