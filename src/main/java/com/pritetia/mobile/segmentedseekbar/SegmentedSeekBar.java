/*
 * A seek bar drawn as rounded segments split at divider positions, with the segment holding the
 * current progress in the active color and the others in the inactive color. Sizes and colors are
 * read from XML attributes at construction. setDividers stores the positions and triggers a
 * redraw, and onDraw maps each position to a pixel x through positionToX. Nothing is drawn until
 * valid dividers are set.
 */
package com.pritetia.mobile.segmentedseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class SegmentedSeekBar extends SeekBar {

    private final float roundness;
    private final float dividerOffset;
    private final int barHeight;
    private final int activeColor;
    private final int inactiveColor;
    @Deprecated
    private final Bitmap thumbBitmap;

    private int[] dividers = null;
    private final RectF rect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SegmentedSeekBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // The thumb bitmap is decoded before recycle, because its resource id comes from this
        // TypedArray.
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SegmentedSeekBar);

        this.roundness = attributes.getDimensionPixelSize(R.styleable.SegmentedSeekBar_roundnessRadius, 10);
        this.dividerOffset = attributes.getDimensionPixelSize(R.styleable.SegmentedSeekBar_dividerOffset, 2);
        this.barHeight = attributes.getDimensionPixelSize(R.styleable.SegmentedSeekBar_barHeight, -1);
        this.activeColor = attributes.getColor(R.styleable.SegmentedSeekBar_barColorActive, Color.WHITE);
        this.inactiveColor = attributes.getColor(R.styleable.SegmentedSeekBar_barColorNotActive, Color.GRAY);

        this.thumbBitmap = BitmapFactory.decodeResource(getResources(), attributes.getResourceId(R.styleable.SegmentedSeekBar_thumbBitmap, -1));

        attributes.recycle();
    }

    public void setDividers(int[] dividers) {
        // Fewer than two dividers cannot bound a segment, so they count as none and onDraw draws
        // nothing. The first divider must be progress 0.
        if (dividers != null && dividers.length < 2) dividers = null;
        if (dividers != null && dividers.length >= 2 && dividers[0] != 0)
            throw new IllegalArgumentException("Dividers damaged");
        this.dividers = dividers;
        invalidate();
    }

    @Override
    public void onDraw(final Canvas canvas) {

        if (this.dividers == null) return;

        final int center = (getHeight() - getPaddingBottom() - getPaddingTop()) / 2;
        // With the default barHeight of -1, integer division gives 0, so the bar collapses to its
        // center line.
        final int scaledHalfHeight = barHeight / 2;

        final int endPart = dividers.length - 1;
        for (int i = 1; i <= endPart; i++) {
            final float x1 = positionToX(dividers[i - 1]);
            final float x2 = positionToX(dividers[i]);

            final float x3 = positionToX(getProgress());

            // Segment i spans dividers i-1 to i, half-open, and the last one also stays active
            // past its end. With dividers {0,30,70} and progress 30, segment 2 is active; with
            // progress 100, the last segment is still active.
            if (((x3 < x1 && i == 1) || x1 <= x3) && (x3 < x2 || i == endPart)) {
                paint.setColor(activeColor);
            } else {
                paint.setColor(inactiveColor);
            }

            // The left and right edges are inset by dividerOffset to leave a gap at each divider.
            // With height 40, no padding and barHeight 8, the rect runs from y 16 to y 24.
            rect.set(x1 + dividerOffset, center - scaledHalfHeight, x2 - dividerOffset, getHeight() - (center - scaledHalfHeight));

            canvas.drawRoundRect(rect, roundness, roundness, paint);

        }
        if (thumbBitmap != null)
            canvas.drawBitmap(thumbBitmap, positionToX(getProgress()) - thumbBitmap.getScaledWidth(canvas) / 2, getHeight() / 2 - thumbBitmap.getScaledHeight(canvas) / 2, paint);
    }

    /**
     * Linear map from progress to padded width: with padding 10 on both sides, width 220 and max
     * 100, position 50 gives 10 + 0.5 × 200 = 110.
     */
    private float positionToX(final long position) {
        return getPaddingLeft() + (((float) position / getMax()) * (getWidth() - (getPaddingLeft() + getPaddingRight())));
    }
}
