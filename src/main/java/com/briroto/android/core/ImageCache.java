package com.briroto.android.core;

import com.briroto.android.api.Record;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.FileStore;
import com.briroto.android.hal.ImageSource;
import com.briroto.android.hal.ObjectFactory;
import com.briroto.android.hal.Platform;
import com.briroto.android.hal.StringUtil;

import java.util.Enumeration;

/**
 * Two-level image cache: an in-memory cache keyed by URL, and a file store keyed by the URL's
 * hash. The index lists entries in last-access order, oldest first.
 */
final class ImageCache implements InternalNotificationCenter {
    private Session2            session;
    private String              indexName;
    private String              cacheName;
    private RouteList           worker;
    private ItemStore           taskQueue;
    private Platform            storage;
    private FileStore           storeFile;
    private Properties          index;
    private Properties          indexEntries;
    private Properties          entriesByKey;
    private boolean             disabled;

    public ImageCache() {
        cacheName = StringUtil.literal("ImageCache");
        disabled  = false;
    }

    @Override
    public final void attach(Session2 session)
    {
        // Save off session object for future use
        this.session = session;
        storage      = this.session.getPlatform();

        // Open file to hold the cache index
        indexName    = Store.buildName(this.session.getViewerId(), StringUtil.literal("image_cache_index_v2"));

        // Initialize the image task queue
        taskQueue    = new LruCache();

        HttpImageFetcher httpFetcher = new HttpImageFetcher(this.session.getScheduler());
        this.session.getAuthorizer().register(httpFetcher);

        // Initialize the worker queue
        worker       = new WorkerQueue(this.session.getScheduler());
        // With a single worker thread, index loads, saves and image reads and writes are not run
        // in parallel with each other.
        worker.startThreads(1);
        worker.postTask(new IndexLoadTask((ImageCache) StringUtil.wrap(this)));
    }

    @Override
    public final void stop() {
        // The worker is stopped before the index is cleaned and written, so no queued task changes
        // it during the save.
        worker.shutdown(true);
        worker = null;

        // Ensure the index is saved out at this point
        if (!disabled && (null != index))
        {
            // Time to delete any unused files
            cleanupOldEntries();

            // Write out the index
            saveIndex();
        }

        // Clear index
        index        = null;
        indexEntries = null;
        entriesByKey = null;
        storeFile    = null;

        // Clear task queue
        taskQueue.clear();
        taskQueue = null;

        session = null;
        storage = null;
    }

    @Override
    public final void setActive(boolean active)
    {
        // Saved when the engine goes idle. The save runs on the worker rather than on the
        // caller's thread.
        if (!active)
        {
            // Ensure the index is saved out at this point
            worker.postTask(new IndexSaveTask((ImageCache) StringUtil.wrap(this)));
        }
    }

    public final void loadIndex()
    {
        // Open the file to hold the image data
        storeFile = openStore(false);
        // Open the store without creating it first, then with creation. If both fail, the cache
        // stays disabled and the index remains null.
        if (null == storeFile)
        {
            // Try to create the file if it didn't already exist
            storeFile = openStore(true);

            // If we still don't have a file, give up
            if (null == storeFile)
            {
                disabled = true;
                return;
            }
        }

        // Try to open and load the index file
        index = Store.load(storeFile, indexName);
        // A new index stamps "cleanup" with the current time, so the first age-based cleanup waits
        // 30 days.
        if (null == index)
        {
            // Create a new index
            index = new Value(2);
            indexEntries = new Value(1);
            index.put(StringUtil.literal("cleanup"), new Value(System.currentTimeMillis()));
            index.put(StringUtil.literal("index"), indexEntries);
        }
        else
        {
            // Grab the array of entries
            indexEntries = index.getValue(StringUtil.literal("index"));
        }

        // Create lookup table
        entriesByKey = new Value(2);
        // entriesByKey maps each entry's "fn" (the URL hash) to the same objects held in
        // indexEntries. The two must be updated together.
        int cnt = indexEntries.size();
        for (int i = 0; i < cnt; ++i)
        {
            Properties entry = indexEntries.getItem(i);
            entriesByKey.put(entry.getString(StringUtil.literal("fn")), entry);
        }

        // Perform any cleanup up front
        cleanupOldEntries();
    }

    public final void saveIndex()
    {
        // Ensure the index is saved out at this point
        Store.save(storeFile, indexName, index);
    }

    @Override
    public final RouteList getWorker() { return worker; }

    @Override
    public final ItemStore getTaskQueue() { return taskQueue; }

    @Override
    public final boolean getCachedImage(Record object, String url) {
        // Check all criteria
        if ((null == object) ||
            (StringUtil.isEmpty(url)) ||
            (null == session) ||
            !session.isStarted())
        {
            return false;
        }

        // Check local cache
        boolean localCacheHit = false;
        InternalRecord group = (InternalRecord) object;
        group.setState(1);
        group.setUrl(url);
        // Flag bit 1 enables the in-memory lookup. Without it, the image is always loaded from
        // storage on the worker.
        if ((0 != (1 & group.getRetries())))
        {
            // Try getting image from local cache
            ImageSource image = (ImageSource) taskQueue.get(url);
            if (null != image)
            {
                // If already fetched, make note and set image on object
                localCacheHit = true;
                group.setImage(image);
            }
        }

        if (localCacheHit)
        {
            // Fire event indicating we've successfully loaded the image
            group.setState(2);
            // Event 7 with info 1 fires on both paths. Only a memory hit sets state 2 first.
            group.onEvent(session, 7, 1, object);
        }
        else
        {
            // Schedule a task to grab image from storage
            worker.postTask(new ImageLoadTask(session, group));

            // Indicate we're at least in process of fetching image
            object.onEvent(session, 7, 1, object);
        }

        return true;
    }

    @Override
    public final boolean fetchImage(Record object, String url) {
        // Check all criteria
        if (disabled || (null == object) ||
            (null == object.getImage()) ||
            (StringUtil.isEmpty(url)) ||
            (null == session))
        {
            return false;
        }

        // Schedule a task to write the image into the cache
        worker.postTask(new ImageStoreTask((ImageCache) StringUtil.wrap(this), object, url));

        return true;
    }

    // Try to read image data from index
    @Override
    public final boolean readImage(String url, ImageSource image) {
        // Check all criteria
        if (disabled || StringUtil.isEmpty(url))
        {
            return false;
        }

        // First, grab the hash value
        String hashValue = StringUtil.hash(url);

        // Check index file
        boolean imageLoaded = false;
        Properties entry = entriesByKey.getValue(hashValue);
        if (null != entry)
        {
            // Load data from file
            byte[] buffer = storeFile.readBytes(hashValue);
            // An indexed entry whose file cannot be read disables the whole cache.
            if (null == buffer)
            {
                // Invalidate storage
                disabled = true;
            }
            else
            {
                // Give the data to the image and move the entry within the list
                image.setData(buffer);
                image.decodeData();
                // Moving the entry to the end keeps the list in access order, so cleanup trims the
                // least recently read entries first.
                entry.putLong(StringUtil.literal("la"), System.currentTimeMillis());
                indexEntries.removeItem(entry);   // Remove from list
                indexEntries.add(entry);      // Re-add to list
                imageLoaded = true;
            }
        }

        return imageLoaded;
    }

    // For a confirmed non-cached image URL, go ahead and write the supplied
    // image data to the file cache
    @Override
    public final void writeImage(String url, ImageSource image) {
        // Check all criteria
        if (disabled || StringUtil.isEmpty(url) ||
            ((null == image.getData()) && (!image.process() || (null == image.getData()))))
        {
            return;
        }

        // First, grab the hash value
        String hashValue = StringUtil.hash(url);

        // If it already exists in the cache, no need
        // to write out image file again
        Properties entry = entriesByKey.getValue(hashValue);
        // An entry already in the index is neither rewritten nor moved.
        if (null == entry)
        {
            // Writing the image to storage
            boolean success = storeFile.writeBytes(hashValue, image.getData(), image.getDataLength());
            // The image data is released whether or not the write succeeded.
            image.clearData();

            // On failure, disable the cache
            if (success)
            {
                // Add image entry to the index list
                entry = new Value(2);
                entry.putLong(StringUtil.literal("la"), System.currentTimeMillis());
                entry.putString(StringUtil.literal("url"), url);
                entry.putString(StringUtil.literal("fn"), hashValue);
                if (null != indexEntries) {
                    indexEntries.add(entry);
                }

                // Add in the index reference
                if (null != entriesByKey) {
                    entriesByKey.put(hashValue, entry);
                }
            }
            else
            {
                disabled = true;
            }
        }
    }

    private void cleanupOldEntries()
    {
        // Time to delete any unused files
        long lastCleanup = index.getLong(StringUtil.literal("cleanup"));

        // Check if we've cleaned up in the last 30 days
        if ((System.currentTimeMillis() - lastCleanup) >= 2592000000L)
        {
            // First delete files if we have more than the max number
            // of entries
            final int CACHE_LIMIT = 100;
            // Trims the index to 100 entries, oldest access first. The files of trimmed entries
            // are deleted by the loop below, since they are no longer in entriesByKey.
            while (indexEntries.size() > CACHE_LIMIT)
            {
                // Grab first entry and remove from index and file list
                Properties last = indexEntries.getItem(0);
                String hashValue = last.getString(StringUtil.literal("fn"));
                entriesByKey.remove(hashValue);
                indexEntries.removeAt(0);
            }

            // Enumerate all existing files to check for images which are
            // no longer in index
            Enumeration items = storeFile.listNames().elements();
            while (items.hasMoreElements())
            {
                String item = (String) items.nextElement();
                // Any file without an index entry is deleted, including those just trimmed.
                if (!entriesByKey.containsKey(item))
                {
                    // This image isn't mentioned in the index, so erase it
                    storeFile.delete(item);
                }
            }

            // Update timestamp
            index.put(StringUtil.literal("cleanup"), new Value(System.currentTimeMillis()));
        }
    }

    private FileStore openStore(boolean create)
    {
        // Try opening as storage object
        FileStore fileOrStorage = ObjectFactory.openStorage(storage.getContext(), cacheName, create);

        // Try opening as stream
        if (fileOrStorage == null) {
            fileOrStorage = ObjectFactory.openStream(storage.getContext(), cacheName, create);
        }

        return fileOrStorage;
    }
}
