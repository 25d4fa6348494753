/*
 * Pads the outside of the first and last adapter items in a list laid out by LinearLayoutManager:
 * top and bottom when vertical, left and right when horizontal. TimelineView uses half its width
 * on both ends so the first and last items can scroll to the center.
 */
package views.timeline;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EdgeMarginDecoration extends RecyclerView.ItemDecoration {
    private int startMargin;
    private int endMargin;

    EdgeMarginDecoration(int margin) {
        this(margin, margin);
    }

    EdgeMarginDecoration(int startMargin, int endMargin) {
        this.startMargin = startMargin;
        this.endMargin = endMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        final int position = parent.getChildAdapterPosition(view);
        // Position -1, an item not bound in the adapter, passes this check but matches neither
        // branch below, so its offsets stay zero. A single-item list gets both margins on item 0.
        if (position <= 0 || position >= state.getItemCount() - 1) {
            final int deviceOrientation = ((LinearLayoutManager)parent.getLayoutManager()).getOrientation();
            switch (deviceOrientation) {
                case LinearLayoutManager.VERTICAL:
                    if (position == 0) {
                        outRect.top = startMargin;
                    }
                    if (position == state.getItemCount() - 1) {
                        outRect.bottom = endMargin;
                    }
                    break;
                case LinearLayoutManager.HORIZONTAL:
                    if (position == 0) {
                        outRect.left = startMargin;
                    }
                    if (position == state.getItemCount() - 1) {
                        outRect.right = endMargin;
                    }
                    break;
            }
        }
    }
}
