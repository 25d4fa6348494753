/*
 * Produces video thumbnails on one worker thread. The constructor starts a thread that sets
 * decoder policies, initializes the OGL manager and the disk cache, then marks itself ready.
 * showPreview waits for that, answers from the memory or disk cache on the caller's thread, or
 * queues a request. The worker renders the head request, caches the result, and posts it through a
 * Handler on the thread that built the provider. The object's monitor guards the queue and the
 * ready flag. release stops the worker, which then tears down OGL and clears the disk cache.
 */
package com.pritetia.mobile.gallery.preview;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.util.LruCache;

import com.pritetia.mobile.ClientAPI.ClientAPI;
import com.pritetia.mobile.Filter.FiltersHelper;
import com.pritetia.mobile.Media.BitmapDataVideo;
import com.pritetia.mobile.Media.BitmapStreamVideo;
import com.pritetia.mobile.Media.StreamExtractor;
import com.pritetia.mobile.OglManager.OglManager;
import com.pritetia.mobile.Policies.DecoderPolicy;
import com.pritetia.mobile.Policies.ParserPolicy;
import com.pritetia.mobile.ProcInt.IStreamReader;
import com.pritetia.mobile.ProcInt.IStreamVideo;
import com.pritetia.mobile.gallery.contract.view.PreviewHost;
import com.pritetia.mobile.gallery.model.GalleryImage;
import com.pritetia.mobile.gallery.model.TimedBitmap;
import com.pritetia.mobile.gallery.cache.Cache;
import com.pritetia.mobile.gallery.cache.CacheEntry;
import com.pritetia.mobile.gallery.cache.ThumbnailCache;
import com.pritetia.mobile.gallery.cache.ThumbnailKey;
import com.pritetia.mobile.mobilecore.eventbus.EventHandlerList;

import java.util.LinkedList;
import java.util.ListIterator;

public class VideoPreviewProvider implements PreviewHost {
    private static final String TAG = "VideoCorePreviewProvide";
    private static final RectF EMPTY_RECT = new RectF(0, 0, 0, 0);

    private static final int PREVIEW_WIDTH = 360;
    private static final int PREVIEW_HEIGHT = 360;
    private static final int THUMBNAIL_WIDTH = 200;
    private static final int THUMBNAIL_HEIGHT = 200;
    private final EventHandlerList<FileSelectionListener> eventHandlers;
    private final Handler handler;

    private final Context context;
    /**
     * Entries are weighed by CacheEntry.getSize against a total of 10 * 1048576, and the least
     * recently used ones are evicted past that.
     */
    private final LruCache<GalleryImage, CacheEntry> memoryCache = new LruCache<GalleryImage, CacheEntry>(10 * 1048576) {
        @Override
        protected int sizeOf(GalleryImage key, CacheEntry value) {
            return value.getSize();
        }
    };
    /**
     * Assigned on the worker thread before ready is set, so any showPreview that got past the
     * ready wait sees it.
     */
    private volatile Cache<CacheEntry> diskCache;
    private volatile boolean ready = false;
    private volatile boolean stopped = false;
    private volatile LinkedList<PreviewRequest> requestQueue = new LinkedList<>();


    private final Thread workerThread = new Thread(new Runnable() {
        @Override
        public void run() {
            ParserPolicy.SetExclusiveImplementation("MEDIA_CODEC_IMPL");
            DecoderPolicy.SetExclusiveImplementation("MEDIA_CODEC_OGL_IMPL");
            OglManager.GetInstance().Initialize(null);
            diskCache = new ThumbnailCache(context);
            synchronized (VideoPreviewProvider.this) {
                ready = true;
                VideoPreviewProvider.this.notifyAll();
            }


            // An interrupt from release breaks the wait; a wake with an empty queue just loops
            // back to check stopped.
            while (!stopped) {
                PreviewRequest request;
                synchronized (VideoPreviewProvider.this) {
                    if (requestQueue.isEmpty()) {
                        try {
                            VideoPreviewProvider.this.wait();
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                    if (requestQueue.isEmpty()) {
                        continue;
                    }
                    // The head is only peeked, so showPreview's dedup can still remove it while it
                    // renders.
                    request = requestQueue.getFirst();
                }

                final TimedBitmap preview = renderPreview(request);

                synchronized (VideoPreviewProvider.this) {
                    // A successful result is cached even if its request was superseded meanwhile;
                    // a failure is posted to listeners.
                    if (preview == null) {
                        final GalleryImage item = request.item;
                        handler.post(() -> eventHandlers.fire().onPreviewFailed(item));
                    } else {
                        cachePreview(request.item, new CacheEntry(preview.bitmap, preview.timestamp));
                    }
                }
                boolean removed = false;
                synchronized (VideoPreviewProvider.this) {
                    // Delivers only if the request is still the head. E.g. while A renders for
                    // target T, showPreview(B, T) removes A and queues B; the head is then B, so A
                    // is cached but not delivered. A failed render is removed without delivery.
                    if (!requestQueue.isEmpty() && request == requestQueue.getFirst()) {
                        removed = preview != null;
                        requestQueue.removeFirst();
                    }
                }

                if (removed) {
                    PreviewCallback presenter = request.callback;
                    handler.post(() -> presenter.deliver(preview));
                }
            }

            // Runs once the loop ends; the disk cache is cleared on every release.
            OglManager.GetInstance().Deinitialize();
            diskCache.clear();
        }
    });

    public VideoPreviewProvider(Context context) {
        this.context = context;
        eventHandlers = new EventHandlerList<>(FileSelectionListener.class);
        handler = new Handler();
        workerThread.start();
    }

    @Override
    public void showPreview(GalleryImage item, Presenter target) {
        // After release the worker is dead, and any further request throws.
        if (!workerThread.isAlive()) {
            throw new IllegalStateException("Processing thread was stopped");
        }

        // Blocks the caller until the worker has set up OGL and the disk cache; an interrupt
        // returns without queuing anything.
        synchronized (this) {
            if (!ready) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        // The target must come from getPresenter.
        final PreviewRequest request = new PreviewRequest(item, (PreviewCallback) target);

        synchronized (this) {
            // Drops queued requests for the same target, so a reused thumbnail slot receives only
            // its latest item.
            for (ListIterator<PreviewRequest> iterator = requestQueue.listIterator(); iterator.hasNext(); ) {
                if (iterator.next().callback == request.callback) {
                    iterator.remove();
                }
            }

            // Attempt to find item in the cache
            CacheEntry cached = findCachedPreview(item);
            if (cached != null) {
                // A cache hit is delivered on the caller's thread without touching the queue.
                request.callback.deliver(new TimedBitmap(cached.getBitmap(), cached.getTimestamp()));
            } else {
                requestQueue.addLast(request);
                this.notifyAll();
            }
        }
    }

    @Override
    public Presenter getPresenter() {
        return new PreviewCallback();
    }

    @Override
    public void setSelectionListener(FileSelectionListener eventHandler) {
        eventHandlers.registerEventHandler(eventHandler);
    }

    @Override
    public void removeSelectionListener(FileSelectionListener eventHandler) {
        eventHandlers.unregisterEventHandler(eventHandler);
    }

    @Override
    public void release() {
        // stopped ends the loop and the interrupt wakes a waiting worker; join waits for the
        // teardown to finish.
        stopped = true;
        workerThread.interrupt();
        try {
            workerThread.join();
        } catch (InterruptedException e) {
            Log.e(TAG, "Interrupted while releasing extractor ", e);
        }
    }

    private TimedBitmap renderPreview(PreviewRequest request) {
        // Each step that yields null logs and returns null, which the worker reports to listeners
        // as a failure.
        IStreamReader reader = ClientAPI.OpenSource(request.item.path);
        if (reader == null) {
            Log.w(TAG, "Can't get StreamReader " + request.item.path);
            return null;
        }

        // Decodes at 360x360, then resizes to 200x200 through the OGL filter.
        IStreamVideo preview = StreamExtractor.getVideo(reader, PREVIEW_WIDTH, PREVIEW_HEIGHT, true);
        if (preview == null) {
            Log.w(TAG, "Can't get StreamVideo " + request.item.path);
            return null;
        }

        BitmapStreamVideo video = BitmapStreamVideo.Create(FiltersHelper.Resize(preview, THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT, EMPTY_RECT, "OGL_IMPL"));
        // The resized stream's GetDuration value becomes the bitmap's timestamp, read before the
        // internal data is released.
        long timestamp = video.GetDuration();
        BitmapDataVideo data = video.Read();
        video.ReleaseInternalData();
        if (data == null) {
            Log.w(TAG, "Can't get DataVideo " + request.item.path);
            return null;
        }
        return new TimedBitmap(data.getBitmap(), timestamp);
    }

    private CacheEntry findCachedPreview(GalleryImage item) {
        // Memory is checked first, then disk keyed by path and item timestamp, so a changed
        // timestamp misses. A disk hit is not copied into memory.
        CacheEntry cacheEntry = memoryCache.get(item);
        if (cacheEntry != null) {
            return cacheEntry;
        }
        CacheEntry diskEntry = diskCache.get(ThumbnailKey.create(item.path, item.timestamp));
        if (diskEntry != null) {
            return diskEntry;
        }
        return null;
    }

    private void cachePreview(GalleryImage item, CacheEntry entry) {
        memoryCache.put(item, entry);
        diskCache.put(ThumbnailKey.create(item.path, item.timestamp), entry);
    }

    /**
     * Pairs an item with its target; the target's identity is the dedup key in showPreview.
     */
    private static class PreviewRequest {
        final GalleryImage item;
        final PreviewCallback callback;

        private PreviewRequest(GalleryImage item, PreviewCallback callback) {
            this.item = item;
            this.callback = callback;
        }
    }

    private static class PreviewCallback implements Presenter {
        private Callback listener;

        @Override
        public void setCallback(Callback callback) {
            listener = callback;
        }

        /**
         * Called on the handler thread by the worker, or directly on a cache hit; with no callback
         * set, the preview is dropped.
         */
        void deliver(TimedBitmap preview) {
            if (listener != null) {
                listener.onPreviewLoaded(preview);
            }
        }
    }
}
