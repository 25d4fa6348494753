/*
 * Stores CacheEntry objects as Java-serialized data in a DiskCache under the "thumbs" cache
 * subdirectory and reads them back. put writes only when the key string is not already present.
 * getEntry deserializes the stored data and returns null on any failure. Both go through
 * CacheKey.getKey, so keys with equal strings address the same entry. The constructor and clear
 * throw if run on the main thread.
 */
package com.pritetia.mobile.gallery.cache;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.cache.disk.DiskCache;
import com.cache.disk.EditorStream;
import com.cache.disk.Result;
import com.pritetia.mobile.Utils.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;

public final class ThumbnailCache implements Cache {
    private static final String TAG = "b";
    private final DiskCache diskCache;

    public ThumbnailCache(Context context) {
        // Throws IllegalStateException on the main thread before any directory or DiskCache is set
        // up.
        checkBackgroundThread();
        final File directory = CacheDirectory.resolveDir(context, "thumbs");
        diskCache = new DiskCache(directory, 10485760L);
    }

    @Override
    public void put(CacheKey key, Object obj) {
        // The raw Cache interface passes Object, so an item that is not a CacheEntry fails this
        // cast with ClassCastException.
        put(key, (CacheEntry) obj);
    }

    public void put(CacheKey key, CacheEntry obj) {
        if(! diskCache.contains(key.getKey())) {
            final Result<EditorStream> snapshot = diskCache.edit(key.getKey());
            if(snapshot.isPresent()) {
                try {
                    new ObjectOutputStream(snapshot.get()).writeObject(obj);
                    // commit runs only after writeObject returns. On IOException the error is
                    // logged and commit is skipped.
                    snapshot.get().commit();
                } catch (IOException e) {
                    Log.e(TAG, "Couldn't serialize CacheEntry data for cache for key ["+key.getKey()+"]", e);
                }finally {
                    // Runs on every path, including exceptions other than IOException, which still
                    // propagate afterwards.
                    snapshot.get().abortUnlessCommitted();
                }
            }
        }
    }

    @Override
    public Object get(CacheKey key) {
        return getEntry(key);
    }

    public CacheEntry getEntry(CacheKey key) {
        final Result<InputStream> snapshot = diskCache.get(key.getKey());
        if (snapshot.isPresent()) {
            try {
                final ObjectInputStream input = new ObjectInputStream(snapshot.get()) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        // Only a CacheEntry class descriptor is accepted. Any other class name
                        // fails with InvalidClassException, which the catch below logs before null
                        // is returned.
                        if(!CacheEntry.class.getName().equals(desc.getName())) {
                            throw new InvalidClassException(desc.getName(), "Unexpected class in cache data");
                        }
                        return super.resolveClass(desc);
                    }
                };
                final CacheEntry entry = (CacheEntry) input.readObject();
                return entry;
            }catch (Exception e) {
                Log.e(TAG, "Couldn't deserialize CacheEntry data from cache for key ["+key.getKey()+"]", e);
            }finally {
                StreamUtils.closeQuietly(snapshot.get());
            }
        }
        return null;
    }

    @Override
    public void clear() {
        checkBackgroundThread();
        diskCache.clear();
    }

    private void checkBackgroundThread() {
        if(Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Should only be called from a background thread");
        }
    }
}
