/*
 * Lets items of a RecyclerView be swiped up or down, with no drag reordering, and reports the
 * adapter position of each swiped item to the IndexListener. Swiping works only while both
 * dragEnabled and swipeEnabled are true, and both start true.
 */
package views.timeline;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import views.IndexListener;

public class TimelineDragHelper {
    @SuppressWarnings("unused")
    private static final String TAG = "d";
    private final RecyclerView recyclerView;
    private final ItemTouchHelper itemTouchHelper;
    private final IndexListener callback;
    private boolean dragEnabled = true;
    private boolean swipeEnabled = true;

    public TimelineDragHelper(RecyclerView recyclerView, IndexListener callback) {
        this.recyclerView = recyclerView;
        this.itemTouchHelper = new ItemTouchHelper(new SwipeCallback());
        itemTouchHelper.attachToRecyclerView(this.recyclerView);
        this.callback = callback;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    private class SwipeCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // There are no drag directions, so the helper never starts a drag and onMove is not
            // reached through dragging.
            final int dragFlags = 0;
            final int swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
            // getAdapterPosition returns -1 when the holder's position is unknown, and that value
            // is passed on unchanged.
            callback.onIndexChanged(viewHolder.getAdapterPosition());
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return dragEnabled && swipeEnabled;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int state) {
            super.onSelectedChanged(viewHolder, state);
            switch (state) {
                case ItemTouchHelper.ACTION_STATE_SWIPE:
                    // Running item animations are finished as soon as a swipe starts, so the
                    // swiped view begins from its laid-out position.
                    recyclerView.getItemAnimator().endAnimations();
                    break;
            }
        }
    }
}
