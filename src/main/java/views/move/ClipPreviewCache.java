/*
 * Maps the clip view's numbered previews to a loader keyed by clip id, and keeps the returned
 * bitmaps in an LRU cache limited to 4 MiB of bitmap bytes.
 */
package views.move;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.ArrayList;
import java.util.List;

import views.previews.loader.IPreviewLoader;

public class ClipPreviewCache implements ClipInsertionView.PreviewSource, IPreviewLoader.PreviewReadyListener {

    private static final String TAG = "a";

    /**
     * The id of the clip being moved, exposed to the view under the key Integer.MAX_VALUE.
     */
    private final long currentClipId;
    /**
     * The other ids in their original order; a row clip number is an index into this list.
     */
    private final List<Long> otherClipIds;
    private final IPreviewLoader loader;

    private ClipInsertionView.PreviewSource.PreviewListener listener;

    private final LruCache<Integer, Bitmap> bitmapCache = new LruCache<Integer, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(Integer key, Bitmap value) {
            return sizeOfBitmap(key, value);
        }

        protected int sizeOfBitmap(Integer key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    ClipPreviewCache(List<Long> clipIds, int currentIndex, IPreviewLoader loader) {
        this.loader = loader;

        currentClipId = clipIds.get(currentIndex);

        List<Long> oids = new ArrayList<>(clipIds);
        // remove(int) removes by position, so only the moved clip's entry goes and equal ids
        // elsewhere stay.
        oids.remove(currentIndex);
        otherClipIds = oids;

        this.loader.registerEventHandler(this);
    }

    @Override
    public void onPreviewReady(final long clipId, Bitmap bitmap) {
        int n = Integer.MAX_VALUE;
        if (clipId != currentClipId) {
            // The first index of the id, or -1 if the id is absent.
            n = otherClipIds.indexOf(clipId);
        }
        bitmapCache.put(n, bitmap);

        if (listener != null) {
            listener.onPreviewChanged(n);
        }
    }

    @Override
    public void setPreviewListener(ClipInsertionView.PreviewSource.PreviewListener listener) {
        this.listener = listener;
    }

    @Override
    public void requestPreviews(List<Integer> clipNumbers) {
        List<Long> cids = new ArrayList<>();
        for (int n : clipNumbers) {
            if (n == Integer.MAX_VALUE) {
                cids.add(currentClipId);
            } else {
                // Numbers are mapped back to ids in the caller's order, so the preload priority is
                // kept.
                cids.add(otherClipIds.get(n));
            }
        }
        loader.requestPreviews(cids);
    }

    @Override
    public Bitmap getBitmap(int n) {
        return bitmapCache.get(n);
    }
}
