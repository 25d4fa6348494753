/*
 * Sets spacing around gallery grid cells according to the adapter's row kind: headers get a left
 * margin plus top and bottom margins, and items get gaps that depend on their column. Column and
 * row come from the item's index within its section, not from the adapter position, so every
 * section's grid starts at column 0. The RecyclerView must use a GalleryAdapter and a
 * GridLayoutManager, because both are cast without checks.
 */
package com.pritetia.mobile.gallery.main.items;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pritetia.mobile.Utils.timeline.Section;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int headerSideMargin;
    private final int headerVerticalMargin;
    private final int spacing;

    public GridSpacingItemDecoration(int headerSideMargin, int headerVerticalMargin, int spacing) {
        this.headerSideMargin = headerSideMargin;
        this.headerVerticalMargin = headerVerticalMargin;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        GalleryAdapter adapter = (GalleryAdapter) parent.getAdapter();
        int viewType = adapter.getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                outRect.left = headerSideMargin;
                outRect.bottom = headerVerticalMargin;
                outRect.top = headerVerticalMargin;
                break;
            case VIEW_TYPE_ITEM:
                GridLayoutManager layoutManager = (GridLayoutManager)parent.getLayoutManager();
                int spanCount = layoutManager.getSpanCount();
                Section.Item item = adapter.getItem(position);

                // Distribute the spacing evenly between the columns; every row but the first gets a top gap
                int column = item.getIndex() % spanCount;
                // Example with spacing 10 and spanCount 3: column 0 gets left 0 and right 7,
                // column 1 gets left 4 and right 4, and column 2 gets left 7 and right 0.
                outRect.left = (int) Math.ceil((float) column * spacing / spanCount);
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                // Only rows after the first in each section get a top gap; the first row sits
                // directly under the header's bottom margin.
                if (item.getIndex() / spanCount != 0) {
                    outRect.top = spacing;
                }
                break;
        }
    }

    /**
     * These values must equal GalleryAdapter's view-type constants, since they are compared
     * against getItemViewType.
     */
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_ITEM = 2;
}
