/*
 * Gives every bound item the same left and right spacing, truncated from the float, and reuses the
 * view's own top and bottom padding as vertical offsets; views without an adapter position get no
 * offset.
 */
package decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingItemDecoration(float spacing) {
        this.spacing = (int) spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);

        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        outRect.set(spacing, view.getPaddingTop(), spacing, view.getPaddingBottom());
    }
}
