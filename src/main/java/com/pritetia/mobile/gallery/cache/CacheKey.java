/*
 * Exposes the string form of a key, which ThumbnailCache passes to DiskCache.
 */
package com.pritetia.mobile.gallery.cache;

public interface CacheKey {
    String getKey();
}
