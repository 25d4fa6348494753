/*
 * Represents one span of the timeline as a start and a length, each a time in the same unit as
 * TimeRange, plus a cache of preview bitmaps keyed by offset from that start. Segments can be
 * split at an offset, grow by a following segment's length, or be copied together with the
 * previews that lie inside their length.
 */
package views.segments;

import android.graphics.Bitmap;

import com.pritetia.mobile.Utils.TimeRange;

import views.previews.PreviewCache;
import views.previews.PreviewCacheFactory;

class Segment {
    private static final String TAG = "a";
    private static final PreviewCacheFactory previewHelper = new PreviewCacheFactory();
    private final PreviewCache previews;
    private long start;
    private long length;

    Segment(TimeRange range) {
        previews = previewHelper.createCache();
        start = range.getStart();
        length = range.getDuration();
    }

    Segment(Segment original) {
        previews = previewHelper.createCache();
        this.start = original.start;
        this.length = original.length;
        PreviewCache originalPreviews = original.previews;
        //noinspection ConstantConditions
        for (long timeStamp : originalPreviews.keys().headSet(this.length)) {
            Bitmap preview = originalPreviews.get(timeStamp);
            if (preview != null) {
                previews.put(timeStamp, preview);
            }
        }
    }

    public Segment split(long at) {
        // at is an offset from start. With start 10s, length 6s and at 2s, the returned segment
        // covers 12s to 16s with an empty cache, and this one shrinks to 2s.
        TimeRange range = TimeRange.create(start + at, getRange().getEnd());
        Segment segment = new Segment(range);

        length = at;

        return segment;
    }

    public void merge(Segment toRight) {
        // Only the length is taken over; previews of the merged segment are not carried over.
        length += toRight.length;
    }

    void setStart(long start) {
        this.start = start;
    }

    void setLength(long length) {
        this.length = length;
    }

    public TimeRange getRange() {
        return TimeRange.create(start, start + length);
    }

    Bitmap getPreview(long timeOnSegment) {
        return previews.get(timeOnSegment);
    }

    void putPreview(long timeOnSegment, Bitmap preview) {
        previews.put(timeOnSegment, preview);
    }

    void clearPreviews() {
        previews.clear();
    }
}
