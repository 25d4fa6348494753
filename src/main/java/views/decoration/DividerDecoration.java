/*
 * Draws a drawable between neighbouring items of a horizontal LinearLayoutManager list, centred in
 * a slot after each visible item except the last. getItemOffsets records the layout orientation as
 * items are measured, and onDraw and getDividerSize read it. getItemOffsets adds no offsets of its
 * own.
 */
package views.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "a";
    private final int fallbackSize;
    private final int dividerPadding;
    private final Drawable divider;

    /**
     * Layout manager orientation, where 0 is horizontal. Only getItemOffsets writes it, and it
     * stays at its default of 0 until an item past position 0 is measured.
     */
    private int orientation;


    /**
     * @param divider         Your divider instance.
     * @param dividerPadding  Divider padding
     */
    public DividerDecoration(Drawable divider, int dividerPadding) {
        this.divider = divider;
        this.dividerPadding = dividerPadding;
        fallbackSize = Integer.MIN_VALUE;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);

        // dividers are only drawn for the horizontal (0) orientation
        if (orientation == 0) {
            drawVerticalDividers(canvas, parent);
        }
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(rect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);
        // The first item is skipped; any later item refreshes the orientation. The cast requires a
        // LinearLayoutManager.
        if (itemPosition == 0) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        orientation = layoutManager.getOrientation();
    }

    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        if (divider == null)
            return;

        final int parentTop = parent.getPaddingTop();
        final int childCount = parent.getChildCount();
        // Stops one short of the child count, so no divider follows the last visible child.
        for (int i = 0; i < (childCount - 1); i++) {
            final View child = parent.getChildAt(i);
            final int dividerLeft = child.getRight();
            final int dividerRight = dividerLeft + getDividerSize();
            // With parent top padding 8 and a child 100 tall with 10 padding top and bottom,
            // centerY is 8 + 40 = 48, so a 20-pixel-high divider spans 38 to 58.
            final int centerY = parentTop + ((child.getHeight() - child.getPaddingBottom() - child.getPaddingTop()) / 2);
            final int dividerTop = centerY - (divider.getIntrinsicHeight() / 2);
            final int dividerBottom = centerY + (divider.getIntrinsicHeight() / 2);
            // tmp centres the drawable in the slot starting at the child's right edge. A 4-pixel
            // drawable with padding 10 gets a 14-pixel slot, and tmp = 7 - 2 = 5 leaves bounds 4
            // pixels wide.
            final int tmp = ((dividerRight - dividerLeft) / 2) - (divider.getIntrinsicWidth() / 2);
            divider.setBounds(dividerLeft + tmp, dividerTop, dividerRight - tmp, dividerBottom);
            divider.draw(canvas);
        }
    }

    private int getDividerSize() {
        if (divider == null)
            return fallbackSize;

        // In horizontal mode the slot is the drawable width plus padding; otherwise it is the
        // drawable height alone.
        return (orientation == 0) ? divider.getIntrinsicWidth() + dividerPadding : divider.getIntrinsicHeight();
    }
}
