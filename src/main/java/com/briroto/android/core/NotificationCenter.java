package com.briroto.android.core;

import com.briroto.android.api.Record;
import com.briroto.android.common.Item;

/**
 * The image cache as the modules use it: an image record is filled from memory or storage, or an
 * image is written into the cache.
 */
public interface NotificationCenter extends Item
{
    boolean getCachedImage(Record object, String url);

    boolean fetchImage(Record object, String url);
}
