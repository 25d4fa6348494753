/*
 * Hands out PreviewCache instances that share one LruCache sized in bitmap bytes, each with its
 * own id from an incrementing counter.
 */
package views.previews;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.lang.ref.WeakReference;

public class PreviewCacheFactory {

    private int nextId = 0;
    /**
     * Held weakly, so the shared cache lives only while some created cache still references it;
     * after that, obtainCache builds a new one.
     */
    private WeakReference<LruCache<LruPreviewCache.CacheKey, Bitmap>> cacheRef = new WeakReference<>(null);

    public PreviewCache createCache() {
        return new LruPreviewCache(obtainCache(), nextId++);
    }

    private LruCache<LruPreviewCache.CacheKey, Bitmap> obtainCache() {
        LruCache<LruPreviewCache.CacheKey, Bitmap> cache = cacheRef.get();
        if(cache == null) {
            // The 6 MiB limit counts bytes because sizeOf reports getByteCount: a 320x180
            // ARGB_8888 frame takes 230,400 bytes, so about 27 fit.
            cache = new LruCache<LruPreviewCache.CacheKey, Bitmap>(6 * 1024 * 1024) {

                protected int entryByteCount(LruPreviewCache.CacheKey key, Bitmap value) {
                    return value.getByteCount();
                }

                @Override
                protected int sizeOf(LruPreviewCache.CacheKey key, Bitmap value) {
                    return entryByteCount(key, value);
                }
            };
            cacheRef = new WeakReference<>(cache);
        }
        return cache;
    }

}
