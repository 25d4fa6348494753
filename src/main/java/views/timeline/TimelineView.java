/*
 * A horizontal RecyclerView whose center marks the current time on a timeline. It accepts only a
 * TimelineLayoutManager, whose callbacks drive onScrolled, and an adapter implementing
 * TimelineAdapter, which maps times to positions, positions to time ranges, and milliseconds to
 * pixels through getScale. After the first global layout it adds an EdgeMarginDecoration of half
 * its width. Each callback recomputes the centered time and the span around it and notifies
 * listeners when either changed.
 */
package views.timeline;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.pritetia.mobile.Utils.TimeRange;

import java.util.ArrayList;
import java.util.List;

public class TimelineView extends RecyclerView implements TimelineLayoutManager.OnTimelineScrollListener {
    @SuppressWarnings("unused")
    private static final String TAG = "TimelineView";

    @Deprecated
    public interface TimelineAdapter {
        int getPositionForTime(long time);
        long getMaxTime();
        float getScale();
        TimeRange getRangeForPosition(int position);
    }

    private EdgeMarginDecoration edgeMarginDecoration;
    private TimelineAdapter timelineAdapter;
    /**
     * centerX is -1 until the first global layout; time is -1 until a center time has been found.
     */
    private int centerX      = -1;
    private long time        = -1;
    private TimeRange currentRange;

    private final List<OnTimeChangeListener> listeners = new ArrayList<>();


    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (centerX == -1) {
                    centerX = getWidth() / 2;
                    edgeMarginDecoration = new EdgeMarginDecoration(centerX);
                    TimelineView.super.addItemDecoration(edgeMarginDecoration);
                    // The listener is removed, so the half-width and decoration are not recomputed
                    // on later layouts.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    public void addOnTimeChangeListener(OnTimeChangeListener timeChangeListener) {
        this.listeners.add(timeChangeListener);
    }

    @Override
    public void addItemDecoration(ItemDecoration itemDecoration) {
        super.addItemDecoration(itemDecoration);
    }

    @Override
    public void addItemDecoration(ItemDecoration itemDecoration, int index) {
        super.addItemDecoration(itemDecoration, index);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        if(!(layout instanceof TimelineLayoutManager)) {
            throw new IllegalArgumentException("Require " + TimelineLayoutManager.class.getSimpleName());
        }
        ((TimelineLayoutManager)layout).setScrollListener(this);
        super.setLayoutManager(layout);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Null is allowed and clears timelineAdapter, but the time conversions below need a
        // non-null adapter.
        if (adapter != null && !(adapter instanceof TimelineAdapter)) {
            throw new IllegalArgumentException("Require " + TimelineAdapter.class.getSimpleName());
        }
        timelineAdapter = (TimelineAdapter) adapter;
        super.setAdapter(adapter);
    }

    @Override
    public void onScrolled() {
        final long currentTime = getCenterTime();
        final TimeRange currentRange = getRangeAround(currentTime);
        // A null range on either side always counts as a change, so callbacks before the first
        // global layout all notify, with a null range.
        if (time != currentTime || this.currentRange == null || currentRange == null || !this.currentRange.equals(currentRange)) {
            this.time = currentTime;
            this.currentRange = currentRange;
            for (OnTimeChangeListener listener : listeners) {
                listener.onTimeChanged(time, this.currentRange);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        ((TimelineLayoutManager)getLayoutManager()).setScrollEnabled(enabled);
    }

    public long getTime() {
        return time;
    }

    /**
     * Places the item containing timeMs so that timeMs sits under centerX. For example, with scale
     * 0.1 px/ms, centerX 540, item 3 starting at 10000 and timeMs 12000, the offset is -(2000 ×
     * 0.1) + 540 = 340. Item 0's decorated bounds also hold the centerX start margin, which the
     * extra -centerX cancels.
     */
    public void setTimeWithReload(long timeMs) {
        final int adapterPosition = timelineAdapter.getPositionForTime(timeMs);
        final long clipTimeOfPosition = timelineAdapter.getRangeForPosition(adapterPosition).getStart();
        int scrollXPixels = -(int)((timeMs - clipTimeOfPosition) * timelineAdapter.getScale());
        if(adapterPosition == 0) {
            scrollXPixels += -centerX;
        }
        scrollXPixels += centerX;
        ((TimelineLayoutManager)getLayoutManager()).scrollToPositionWithOffset(adapterPosition, scrollXPixels);
    }

    public void scrollToTime(long timeMs) {
        if (time == -1) {
            time = 0;
        }

        // Scrolls by the pixel distance from the last center time, treating -1 as 0. With scale
        // 0.1, time 5000 and timeMs 8000, it scrolls 300 px toward later times.
        scrollBy((int) timeToPixels(timeMs - time), 0);
    }

    private float timeToPixels(long timeMs) {
        return timeMs * timelineAdapter.getScale();
    }

    private long getCenterTime() {
        // The center time is derived from the first visible item, not from the item under the
        // center.
        final int centralPosition = ((LinearLayoutManager)getLayoutManager()).findFirstVisibleItemPosition();
        if (centralPosition == -1) {
            return -1;
        }
        final View centralView = getLayoutManager().findViewByPosition(centralPosition);
        // In milliseconds, partBeforeView is the center's distance from the left edge and
        // partAfterView is the item's right edge including its margin. For example, scale 0.1,
        // centerX 540, and an item covering 10000 for 5000 ms at left 0 and width 500 give 10000 +
        // 5000 - 5000 + 5400 = 15400.
        final float partBeforeView = centerX / timelineAdapter.getScale();
        final float partAfterView = (getWidthWithMargins(centralView) + getLeftWithoutMargin(centralView)) / timelineAdapter.getScale();
        final TimeRange positionRange = timelineAdapter.getRangeForPosition(centralPosition);
        final long timeFromPositionStart = (long) (positionRange.getStart() + positionRange.getDuration() - partAfterView + partBeforeView);
        // Clamped to [0, maxTime - 1]; with maxTime 0 the result is 0.
        return Math.max(0, Math.min(timeFromPositionStart, timelineAdapter.getMaxTime() - 1));
    }

    private TimeRange getRangeAround(long time) {
        if (time == -1 || centerX == -1) {
            return null;
        }
        // Takes half the view width in milliseconds on each side of time, clipped to [0, maxTime].
        // For example, centerX 540 at scale 0.1 around time 3000 gives 0 to 8400.
        final float partLength = centerX / timelineAdapter.getScale();
        return TimeRange.create((long) Math.max(0f, time - partLength), (long) Math.min(timelineAdapter.getMaxTime(), time + partLength));
    }

    private static int getWidthWithMargins(View view) {
        int width = view.getWidth();
        if(view.getLayoutParams() instanceof MarginLayoutParams) {
            final MarginLayoutParams marginLayoutParams = (MarginLayoutParams) view.getLayoutParams();
            width += marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
        }
        return width;
    }

    private static int getLeftWithoutMargin(View view) {
        int left = view.getLeft();
        if(view.getLayoutParams() instanceof MarginLayoutParams) {
            left -= ((MarginLayoutParams) view.getLayoutParams()).leftMargin;
        }
        return left;
    }

    public interface OnTimeChangeListener {
        void onTimeChanged(long time, TimeRange range);
    }
}
