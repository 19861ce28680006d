package com.briroto.android.core;

/**
 * Concrete entry type that LruCache.put creates; it adds nothing to CacheEntry.
 */
final class DefaultCacheEntry extends CacheEntry
{
}
