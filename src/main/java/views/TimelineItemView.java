/*
 * Draws a horizontal strip of square preview bitmaps and dims the whole view while it is disabled.
 * Callers first set the square size with setPreviewSize. They then pass bitmaps and a start
 * position, counted in previews, to showPreviews. showPreviews converts the position to pixels and
 * redraws only when the offset or the list differs.
 */
package views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.pritetia.mobile.app.R;

import java.util.List;

/**
 * Timeline item view (with preview)
 */
public class TimelineItemView extends View {
    /**
     * Holds the caller's list itself; null entries are skipped when drawing.
     */
    private List<Bitmap> previews;
    private int previewSize;
    /**
     * Pixel x of the first preview.
     */
    private int offset;
    private final Rect bounds = new Rect();
    /**
     * Near-opaque overlay, alpha 0xF0 out of 0xFF.
     */
    private final Paint dimPaint = new Paint();

    public TimelineItemView(Context context) {
        this(context, null);
    }

    public TimelineItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dimPaint.setColor(getResources().getColor(R.color.mirage));
        dimPaint.setAlpha(0xF0);
    }

    public void setPreviewSize(final int previewSize) {
        this.previewSize = previewSize;
    }

    public void showPreviews(final List<Bitmap> previews, final int intOffset) {
        // Uses the preview size at call time, so setPreviewSize must come first: with size 80 and
        // intOffset -2, the strip starts at -160 px.
        final int newOffset = intOffset * previewSize;
        // The lists are compared with equals. Because the field holds the caller's list, passing
        // the same list object again after changing it in place counts as unchanged.
        if (offset == newOffset && this.previews != null && this.previews.equals(previews)) {
            // Bitmaps are identical
            return;
        }

        offset = newOffset;

        this.previews = previews;
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if (previews != null) {
            for(int i = 0; i < previews.size(); ++i) {
                if (previews.get(i) != null) {
                    // Preview i spans offset + size*i to offset + size*(i+1) and is full size
                    // tall: with offset -160 and size 80, preview 2 spans 0 to 80.
                    bounds.set(offset + previewSize*i, 0, offset + previewSize*(i+1), previewSize);
                    // A null source rect scales the whole bitmap into the square.
                    canvas.drawBitmap(previews.get(i), null, bounds, null);
                }
            }
        }

        // Drawn last so the overlay covers the previews.
        if (!isEnabled()) {
            canvas.drawRect(0f, 0f, getMeasuredWidth(), getMeasuredHeight(), dimPaint);
        }
    }
}
