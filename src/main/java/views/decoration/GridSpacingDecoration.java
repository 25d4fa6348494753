/*
 * Adds equal gaps around and between the cells of a grid that fills columns in adapter-position
 * order.
 */
package views.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;

    public GridSpacingDecoration(final int spanCount, final int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(view);
        final int column = position % spanCount;

        // With 3 columns and spacing 30, columns 0, 1 and 2 get left/right offsets of 30/10, 20/20
        // and 10/30, so each inner gap totals 30, like the outer edges.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;

        outRect.bottom = spacing;
        // Only the first row gets a top gap; every row gets a bottom gap.
        if (position < spanCount)
            outRect.top = spacing;
    }
}
