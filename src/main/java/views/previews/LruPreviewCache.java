/*
 * Stores preview bitmaps by position for one client in an LruCache that other instances may share.
 * Every key carries this instance's cacheId, so entries from different instances never match each
 * other. A private sorted set records the positions this instance has put, so clear removes only
 * its own entries.
 */
package views.previews;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.SortedSet;
import java.util.TreeSet;

class LruPreviewCache implements PreviewCache {

    private static final String TAG = "b";

    private final LruCache<CacheKey, Bitmap> cache;
    private final int cacheId;
    /**
     * Positions put since the last clear. The LruCache can evict an entry on its own, so get may
     * return null for a position still listed here.
     */
    private final SortedSet<Long> keys = new TreeSet<>();

    LruPreviewCache(LruCache<CacheKey, Bitmap> cache, int cacheId) {
        this.cache = cache;
        this.cacheId = cacheId;
    }

    @Override
    public Bitmap get(long position) {
        Bitmap result = cache.get(new CacheKey(cacheId, position));
        return result;
    }

    @Override
    public void put(long position, Bitmap bitmap) {
        keys.add(position);
        cache.put(new CacheKey(cacheId, position), bitmap);
    }

    @Override
    public void clear() {
        for(long position : keys) {
            cache.remove(new CacheKey(cacheId, position));
        }
        keys.clear();
    }

    @Override
    public SortedSet<Long> keys() {
        return new TreeSet<>(keys);
    }

    static class CacheKey {

        private final int cacheId;
        private final long position;

        CacheKey(int cacheId, long position) {
            this.cacheId = cacheId;
            this.position = position;
        }

        @Override
        public int hashCode() {
            return cacheId + Long.valueOf(position).hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if(obj == null) { return false; }
            if(obj == this) { return true; }
            if(!(obj instanceof CacheKey)) { return false; }
            CacheKey other = (CacheKey) obj;

            return (cacheId == other.cacheId) && (position == other.position);
        }
    }

}
