/*
 * Skips the change animation for items whose change notification carried the TimelinePayload.SCALE
 * payload. During pre-layout, recordPreLayoutInformation notes whether SCALE is among the
 * payloads, and animateChange reads that flag back to end the change at once. All other changes
 * keep the DefaultItemAnimator behaviour.
 */
package views.timeline;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

import java.util.List;

public class TimelineItemAnimator extends DefaultItemAnimator {
    @SuppressWarnings("unused")
    private static final String TAG = "e";

    public TimelineItemAnimator() {
    }

    private static class ScaleChangeInfo extends RecyclerView.ItemAnimator.ItemHolderInfo {
        private final boolean scaleChanged;

        ScaleChangeInfo(boolean scaleChanged) {
            this.scaleChanged = scaleChanged;
        }

        boolean isScaleChanged() {
            return scaleChanged;
        }
    }

    @Override
    public RecyclerView.ItemAnimator.ItemHolderInfo recordPreLayoutInformation(RecyclerView.State state, RecyclerView.ViewHolder viewHolder, int changeFlags, List<Object> payloads) {
        // Only an exact FLAG_CHANGED gets a ScaleChangeInfo. Flags combined with others take the
        // default path and so animate normally.
        if (changeFlags == FLAG_CHANGED) {
            final boolean scaleChanged = payloads.contains(TimelinePayload.SCALE);
            final ScaleChangeInfo changeInfo = new ScaleChangeInfo(scaleChanged);
            changeInfo.setFrom(viewHolder);
            return changeInfo;
        } else {
            return super.recordPreLayoutInformation(state, viewHolder, changeFlags, payloads);
        }
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
        if (preInfo instanceof ScaleChangeInfo && ((ScaleChangeInfo)preInfo).isScaleChanged()) {
            return animateChangeInPlace(oldHolder, newHolder);
        } else {
            return super.animateChange(oldHolder, newHolder, preInfo, postInfo);
        }
    }

    private boolean animateChangeInPlace(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder) {
        // The change is reported finished right away, old holder first, and returning false tells
        // RecyclerView that no animation is pending. When the same holder is reused for a payload
        // change, it is reported only once.
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }
}
