/*
 * Keeps an ordered list of back-to-back segments built from the model's splits, shows each as one
 * RecyclerView item, and fills items with preview bitmaps spaced stepUs microseconds apart. Edit
 * callbacks from the model change the list, rewrite later starts through recalculateStarts and
 * notify the RecyclerView. They then abort the loader's pending request and ask again for the
 * previews still missing around the viewport. The loader answers through onPreviewReady with an
 * absolute time, which is stored in the owning segment at its offset. Time changes from
 * TimelineView are posted to the handler, which moves the viewport and the highlight.
 */
package views.segments;

import Interfaces.local.ITimelineModel;
import Interfaces.local.TimelineActions;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritetia.mobile.Utils.TimeRange;
import com.pritetia.mobile.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import views.TimelineItemView;
import views.previews.loader.IPreviewLoader;
import views.timeline.TimelinePayload;
import views.timeline.TimelineView;

public class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.SegmentViewHolder> implements TimelineActions, IPreviewLoader.PreviewReadyListener, TimelineView.TimelineAdapter, TimelineView.OnTimeChangeListener {
    private static final String TAG = "b";
    /**
     * Bound to the looper of the thread that builds the adapter. Time changes run here, and
     * pending posts are dropped when the RecyclerView leaves the window.
     */
    private final Handler handler = new Handler();

    private final List<Segment> segments = new ArrayList<>();

    private final int previewSize;

    private final ITimelineModel model;

    /**
     * Copied into each item's enabled state whenever it is laid out.
     */
    private boolean ready;

    /**
     * Half of this value becomes each item's left and right margin in layoutSegment.
     */
    private float scrollOffset = 0;

    /**
     * Null until the first time change arrives. Until then paddedRange returns null, so no
     * previews are requested and binding uses each segment's first ten steps.
     */
    private TimeRange viewport;

    /**
     * Index of the selected item, or -1 for none.
     */
    private int highlightedIndex = -1;

    /**
     * Pixels per second of timeline. An item is its duration in seconds times scale wide.
     */
    private float scale;
    /**
     * Microseconds covered by one preview tile, derived from previewSize and scale in setScale.
     */
    private long stepUs;
    private final IPreviewLoader previewLoader;

    @Override
    public SegmentViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createSegmentViewHolder(viewGroup, position);
    }

    public SegmentViewHolder createSegmentViewHolder(ViewGroup viewGroup, int position) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.horizontal_timeline_item, viewGroup, false);
        SegmentViewHolder segmentViewHolder = new SegmentViewHolder(itemView);
        segmentViewHolder.segmentView.setPreviewSize(previewSize);
        return segmentViewHolder;
    }

    @Override
    public void onBindViewHolder(SegmentViewHolder holder, int position) {
        Segment segment = segments.get(position);
        TimeRange clipRange = segment.getRange();

        holder.layoutSegment(clipRange);

        // Previews are picked only where the segment meets the viewport padded by one step on each
        // side.
        TimeRange extendedViewport = paddedRange(viewport);
        TimeRange visible;
        if (extendedViewport != null) {
            visible = clipRange.intersect(extendedViewport);
        } else {
            // If viewport is not initialized, the assumption is initial state, where the recycler view is in the beginning.
            visible = TimeRange.create(clipRange.getStart(), clipRange.getStart() + 10 * stepUs);
        }
        if (visible == null) {
            return;
        }
        List<Bitmap> previews = new ArrayList<>();
        // Aligns down to the segment's tile grid. With the clip starting at 4,000,000, visible
        // starting at 6,500,000 and a step of 1,000,000, this gives 6,000,000.
        long previewTimeStamp = visible.getStart() - (visible.getStart() - clipRange.getStart()) % stepUs;
        long segmentStart = previewTimeStamp;
        while (previewTimeStamp <= visible.getEnd()) {
            Bitmap preview = segment.getPreview(previewTimeStamp - clipRange.getStart());
            previews.add(preview);
            previewTimeStamp += stepUs;
        }
        // In that example offset is 2, so the item view knows which tile the first bitmap belongs
        // to. Previews not yet loaded go into the list as null.
        int offset = (int) ((segmentStart - clipRange.getStart()) / stepUs);
        holder.segmentView.showPreviews(previews, offset);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        ((TimelineView) recyclerView).addOnTimeChangeListener(this);
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                handler.removeCallbacksAndMessages(null);
            }
        });
    }

    public TimelineAdapter(Context context, ITimelineModel model, IPreviewLoader previewLoader) {
        this.model = model;
        this.model.registerEventHandler(this);
        ready = this.model.isReady();

        Resources resources = context.getResources();
        previewSize = resources.getDimensionPixelSize(R.dimen.timeline_footage_preview_size);

        this.previewLoader = previewLoader;
        this.previewLoader.registerEventHandler(this);

        long[] splits = this.model.getSplits();
        // Consecutive split times form the segments: splits {0, 3, 7} give [0,3) and [3,7). Fewer
        // than two splits give no segments.
        for (int i = 1; i < splits.length; ++i) {
            TimeRange clipRange = TimeRange.create(splits[i - 1], splits[i]);
            segments.add(new Segment(clipRange));
        }
        // A scale equal to previewSize makes stepUs one second. With no viewport yet, this
        // requests nothing.
        setScale(previewSize);

        notifyDataSetChanged();

        updatePreviews();
    }

    @Override
    public int getItemCount() {
        return segments.size();
    }

    @Override
    public void onTimeChanged(final long time, final TimeRange range) {
        // Posting defers the viewport and highlight update to the handler's thread, after the
        // current work.
        handler.post(new Runnable() {
            @Override
            public void run() {
                setViewport(range);
                highlightSegment(time);
            }
        });
    }

    @Override
    public void setAllEnabled(boolean value) {
        ready = value;
        // Rebinds every item so layoutSegment applies the new enabled state.
        notifyItemRangeChanged(0, getItemCount());
    }

    @Override
    public void insertGap(long positionUs, long durationUs) {
        // Split the segment at the gap position and extend the new part by the gap duration.
        int segmentIndex = getPositionForTime(positionUs);
        // positionUs must lie inside a segment. The part returned by split, from positionUs
        // onward, is inserted right after it.
        Segment segment = segments.get(segmentIndex);
        Segment left = segment.split(positionUs - segment.getRange().getStart());
        segments.add(segmentIndex + 1, left);
        // A segment [0,10s) with insertGap(4s, 2s) becomes [0,4s) and [4s,12s), and every later
        // segment moves 2s to the right.
        if (durationUs != 0) {
            left.setLength(left.getRange().getDuration() + durationUs);
            recalculateStarts(segmentIndex + 2, segments.size() - 1);
        }
        notifyDataSetChanged();

        highlightSegment(positionUs);

        previewLoader.abortRequest();
        updatePreviews();
    }

    @Override
    public void insertGapOnTrack(long positionUs, long durationUs, int trackIndex) {
    }

    @Override
    public void removeGap(long time, long durationUs) {
        // time - 1 finds the segment that ends exactly at time, and a segment must follow it.
        int leftIndex = getPositionForTime(time - 1);
        int rightIndex = leftIndex + 1;
        Segment hole = segments.get(leftIndex);
        Segment plugged = segments.get(rightIndex);
        // hole takes over plugged's length. plugged's previews are dropped because it leaves the
        // list.
        hole.merge(plugged);
        segments.remove(rightIndex);
        plugged.clearPreviews();
        if (durationUs != 0) {
            // durationUs is added, so a negative value shortens the merged segment: 12s with -2s
            // becomes 10s.
            hole.setLength(hole.getRange().getDuration() + durationUs);
            recalculateStarts(rightIndex, segments.size() - 1);
        }
        notifyDataSetChanged();

        highlightSegment(time);

        previewLoader.abortRequest();
        updatePreviews();
    }

    @Override
    public void clear() {
    }

    @Override
    public void stretchClip(TimeRange range, long moveOffset) {
        int fromIndex = getPositionForTime(range.getStart());
        Segment item = segments.remove(fromIndex);
        // Starts are rewritten before the target is searched, so moveOffset is looked up in the
        // list without the moved segment.
        recalculateStarts(fromIndex, segments.size() - 1);
        int toIndex = getPositionForTime(moveOffset);
        // A time past every segment appends the segment at the end.
        if (toIndex == -1) {
            toIndex = segments.size();
        }
        segments.add(toIndex, item);
        recalculateStarts(toIndex, segments.size() - 1);
        // Refreshes every position from the old index to the new one, then reports the move.
        notifyItemRangeChanged(Math.min(fromIndex, toIndex), Math.abs(toIndex - fromIndex) + 1);
        notifyItemMoved(fromIndex, toIndex);

        previewLoader.abortRequest();
        updatePreviews();
    }

    @Override
    public void setClipEnabled(TimeRange clipRange, boolean enabled) {
        int fromIndex = getPositionForTime(clipRange.getStart());
        // The segment holding clipRange's start is removed, and later segments shift left by its
        // duration.
        Segment remove = segments.remove(fromIndex);
        recalculateStarts(fromIndex, segments.size() - 1);
        remove.clearPreviews();
        notifyItemRemoved(fromIndex);
        // Later items are refreshed because their starts moved.
        notifyItemRangeChanged(fromIndex, getItemCount() - fromIndex + 1, TimelinePayload.REFRESH);

        previewLoader.abortRequest();
        updatePreviews();
    }

    @Override
    public void cancel() {
    }

    @Override
    public void moveClip(TimeRange range, long durationUs) {
        int index = getPositionForTime(range.getStart());
        // Stored previews are dropped because their offsets no longer match what this segment
        // shows.
        segments.get(index).clearPreviews();
        if (durationUs != 0) {
            // The length is taken from range, and later segments are shifted to follow it.
            segments.get(index).setLength(range.getDuration());
            recalculateStarts(index + 1, segments.size() - 1);
        }
        notifyItemChanged(index, TimelinePayload.REFRESH);

        previewLoader.abortRequest();
        updatePreviews();
    }

    @Override
    public void removeClip(TimeRange range) {
        int index = getPositionForTime(range.getStart());
        // A start past every segment appends the new segment.
        if (index == -1) {
            index = segments.size();
        }
        Segment segment = new Segment(range);
        segments.add(index, segment);
        // The segment previously at index and all after it move right by the new segment's
        // duration.
        recalculateStarts(index + 1, segments.size() - 1);
        notifyItemInserted(index);

        previewLoader.abortRequest();
        updatePreviews();
    }

    @Override
    public void duplicateClip(TimeRange range) {
        // range.getStart() - 1 finds the segment that ends where range starts.
        int origIndex = getPositionForTime(range.getStart() - 1);
        Segment original = segments.get(origIndex);
        // The copy keeps the original's length and its previews below that length, and is placed
        // starting at the original's end.
        Segment copy = new Segment(original);
        copy.setStart(original.getRange().getEnd());
        int copyIndex = origIndex + 1;
        segments.add(copyIndex, copy);
        recalculateStarts(copyIndex + 1, segments.size() - 1);
        notifyItemInserted(copyIndex);

        previewLoader.abortRequest();
        updatePreviews();
    }

    @Override
    public void save() {
        // After this, model events no longer reach the adapter.
        model.unregisterEventHandler(this);
    }

    @Override
    public void onPreviewReady(long resultId, Bitmap bitmap) {
        // resultId is an absolute time. Results past every segment are dropped.
        int position = getPositionForTime(resultId);
        if (position == -1) {
            return;
        }
        Segment segment = segments.get(position);
        segment.putPreview(resultId - segment.getRange().getStart(), bitmap);
        TimeRange extendedViewport = paddedRange(viewport);
        // Only previews inside the padded viewport, or one more step before it, cause a refresh.
        // Any result refreshes while the viewport is unknown.
        if (extendedViewport == null || (resultId >= (extendedViewport.getStart() - stepUs) && resultId <= extendedViewport.getEnd())) {
            notifyItemChanged(position, TimelinePayload.REFRESH);
        }
    }

    class SegmentViewHolder extends RecyclerView.ViewHolder {
        private final TimelineItemView segmentView;
        private RecyclerView.LayoutParams layoutParams;

        SegmentViewHolder(View itemView) {
            super(itemView);
            segmentView = (TimelineItemView) itemView.findViewById(R.id.timeline_item);
            layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        }

        private void layoutSegment(TimeRange clipTimeRange) {
            int scrollingDiff = Math.round(scrollOffset / 2);
            // A 3s clip at scale 100 is 300px. With scrollOffset 100, each margin is 50 and the
            // width is 200. With scrollOffset 700, the left margin is capped at 300 and the width
            // becomes 0.
            int fullWidthPixels = Math.round(clipTimeRange.getDuration() / 1_000_000f * scale);
            layoutParams.leftMargin = Math.min(fullWidthPixels, scrollingDiff);
            int visibleWidthPixels = fullWidthPixels - layoutParams.leftMargin;
            layoutParams.rightMargin = Math.min(visibleWidthPixels, scrollingDiff);
            visibleWidthPixels -= layoutParams.rightMargin;
            layoutParams.width = visibleWidthPixels;
            // Layout params are reapplied only when the width changed.
            if (itemView.getLayoutParams().width != layoutParams.width) {
                itemView.setLayoutParams(layoutParams);
            }

            segmentView.setEnabled(ready);

            itemView.setSelected(highlightedIndex == getAdapterPosition());
        }
    }

    public void setScale(float scale) {
        this.scale = scale;
        // With previewSize 120 and scale 60, stepUs is 2,000,000, so one tile spans two seconds.
        stepUs = (long) ((previewSize / this.scale) * 1_000_000);
        notifyItemRangeChanged(0, getItemCount(), TimelinePayload.SCALE);

        updatePreviews();
    }

    @Override
    public float getScale() {
        // Pixels per microsecond.
        return scale / 1_000_000;
    }

    @Override
    public long getMaxTime() {
        // End of the last segment, or 0 when there are none.
        return segments.size() > 0 ? segments.get(segments.size() - 1).getRange().getEnd() : 0;
    }

    @Override
    public TimeRange getRangeForPosition(int position) {
        // An out-of-range position yields an empty range at 0.
        if (position < 0 || segments.size() <= position) {
            return TimeRange.create(0, 0);
        }
        return segments.get(position).getRange();
    }

    // Searches the segment whose range contains the given time; -1 if there is none.
    @Override
    public int getPositionForTime(long time) {
        int i = 0;
        int j = segments.size() - 1;
        int m;
        while (i <= j) {
            m = (i + j) / 2;
            TimeRange timeRange = segments.get(m).getRange();
            if (time < timeRange.getStart()) {
                j = m - 1;
                continue;
            }
            // Ranges are half-open, so a time equal to a segment's end belongs to the next
            // segment.
            if (time < timeRange.getEnd()) {
                return m;
            }
            // At or past this segment's end, the lower bound moves up by one, so the search
            // narrows from the left one index at a time.
            ++i;
        }
        return -1;
    }

    public void setScrollOffset(float scroll) {
        scrollOffset = scroll;
    }

    // Lays the segments from 'from' to 'to' out back to back after their predecessor.
    private void recalculateStarts(final int from, final int to) {
        if (segments.size() == 0 || from > to) {
            return;
        }
        // After a predecessor ending at 4s, durations of 3s and 5s get starts of 4s and 7s. Index
        // 0 starts at 0.
        long start = from > 0 ? segments.get(from - 1).getRange().getEnd() : 0;
        for (int j = from; j <= to; ++j) {
            Segment segment = segments.get(j);
            segment.setStart(start);
            start += segment.getRange().getDuration();
        }
    }

    private void setViewport(TimeRange range) {
        // Moves of less than one step at both edges are ignored, so small scrolls do not request
        // previews again.
        if (viewport != null && range != null
                && Math.abs(viewport.getStart() - range.getStart()) < stepUs
                && Math.abs(viewport.getEnd() - range.getEnd()) < stepUs) {
            return;
        }
        viewport = range;
        updatePreviews();
    }

    private void highlightSegment(long time) {
        // A negative time leaves the highlight unchanged.
        if (time < 0) {
            return;
        }
        int clickedIndex = getPositionForTime(time);
        if (clickedIndex == highlightedIndex) {
            return;
        }
        // Both the old and the new item are refreshed. The index becomes -1 when no segment holds
        // the time.
        if (highlightedIndex != -1) {
            notifyItemChanged(highlightedIndex, TimelinePayload.REFRESH);
        }
        if (clickedIndex != -1) {
            notifyItemChanged(clickedIndex, TimelinePayload.REFRESH);
        } else {
            Log.w(TAG, "highlightSegment position not found");
        }
        highlightedIndex = clickedIndex;
    }

    private TimeRange paddedRange(TimeRange timeRange) {
        if (timeRange == null) {
            return null;
        }
        long maxTime = getMaxTime();
        // A viewport starting past the last segment yields null, so nothing is requested.
        if (timeRange.getStart() > maxTime) {
            return null;
        }
        long extendedStart = Math.max(timeRange.getStart() - stepUs * 1, 0);
        extendedStart = extendedStart < stepUs ? 0 : extendedStart;
        // With a step of 1s, a maximum of 30s and a viewport of [1.5s, 28.5s], the start 0.5s
        // snaps to 0 and the end 29.5s snaps to 30s.
        long extendedEnd = Math.min(timeRange.getEnd() + stepUs * 1, maxTime);
        extendedEnd = (maxTime - extendedEnd) < stepUs ? maxTime : extendedEnd;
        return TimeRange.create(extendedStart, extendedEnd);
    }

    private void updatePreviews() {
        TimeRange visibleRange = paddedRange(viewport);
        if (visibleRange != null) {
            requestPreviews2(visibleRange);
        }
    }

    // Requests the visible previews first, then the following ones, then the preceding ones nearest first.
    private void requestPreviews2(TimeRange range) {
        // Bands of five steps before and after the range, clamped to 0 and to getMaxTime.
        TimeRange left = TimeRange.create(Math.max(range.getStart() - stepUs * 5, 0), range.getStart());
        TimeRange right = TimeRange.create(range.getEnd(), Math.min(range.getEnd() + stepUs * 5, getMaxTime()));
        List<Long> visible = new ArrayList<>();
        List<Long> previous = new ArrayList<>();
        List<Long> next = new ArrayList<>();
        for (int i = 0; i < segments.size(); ++i) {
            Segment segment = segments.get(i);
            TimeRange segmentRange = segment.getRange();
            if (segmentRange.overlaps(range)) {
                visible.addAll(missingPreviewTimes(segmentRange.intersect(range), segmentRange.getStart()));
                // Every segment meeting the range is rebound so previews already cached appear.
                notifyItemChanged(i, TimelinePayload.REFRESH);
            }
            if (segmentRange.overlaps(right)) {
                next.addAll(missingPreviewTimes(segmentRange.intersect(right), segmentRange.getStart()));
            }
            if (segmentRange.overlaps(left)) {
                previous.addAll(missingPreviewTimes(segmentRange.intersect(left), segmentRange.getStart()));
            }
            // Segments are in time order, so none after this one can meet the bands.
            if (segmentRange.getEnd() > right.getEnd()) {
                break;
            }
        }
        List<Long> requested = new ArrayList<>();
        requested.addAll(visible);
        requested.addAll(next);
        Collections.reverse(previous);
        requested.addAll(previous);

        previewLoader.requestPreviews(requested);
    }

    private List<Long> missingPreviewTimes(TimeRange range, long segmentStart) {
        List<Long> missing = new ArrayList<>();
        // Aligns to the segment's tile grid as in onBindViewHolder. The end of the range is
        // included.
        long timeStamp = range.getStart() - (range.getStart() - segmentStart) % stepUs;
        // segmentStart lies inside its own segment, so this finds the segment the offsets belong
        // to.
        Segment segment = segments.get(getPositionForTime(segmentStart));
        while (timeStamp <= range.getEnd()) {
            if (segment.getPreview(timeStamp - segmentStart) == null) {
                missing.add(timeStamp);
            }
            timeStamp += stepUs;
        }
        return missing;
    }
}
