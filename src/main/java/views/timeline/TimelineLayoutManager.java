/*
 * A horizontal, non-reversed LinearLayoutManager that calls its scroll listener after each final
 * layout pass and each horizontal scroll, and whose horizontal scrolling can be turned off.
 */
package views.timeline;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class TimelineLayoutManager extends LinearLayoutManager {
    private OnTimelineScrollListener scrollListener;
    private boolean scrollEnabled = true;

    public TimelineLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    public void setScrollListener(OnTimelineScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Pre-layout passes are skipped so the listener sees only final positions.
        if(!state.isPreLayout()) {
            notifyScrolled();
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        // With scrolling off, RecyclerView ignores touch scrolling and scrollBy on this axis.
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        final int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        // The listener is called even when nothing moved; TimelineView ignores calls that change
        // neither the time nor the range.
        notifyScrolled();
        return scrolled;
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    private void notifyScrolled() {
        if(scrollListener != null) {
            scrollListener.onScrolled();
        }
    }

    public interface OnTimelineScrollListener {
        void onScrolled();
    }
}
