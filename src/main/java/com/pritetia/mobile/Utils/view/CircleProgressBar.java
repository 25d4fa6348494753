/*
 * Draws a grey full ring and, over it, an arc that sweeps clockwise from the top in proportion to
 * an integer progress clamped to 0..100. The ring is the largest square that fits inside the
 * padding, centred along the longer axis.
 */
package com.pritetia.mobile.Utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as the progress (0..100) grows.
 */
public class CircleProgressBar extends View {
    private static final int MAX = 100;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 4f * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped, so the sweep stays within 0..360 degrees.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = progressPaint.getStrokeWidth() / 2f;
        // The ring's side is the shorter of the content width and content height, which keeps it
        // round in a view that is not square.
        float side = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - side) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - side) / 2f;
        // Insetting by half the stroke width keeps the stroke inside the square; otherwise the
        // outer half of the stroke would be clipped. Both paints use the same width.
        bounds.set(left + inset, top + inset, left + side - inset, top + side - inset);
        canvas.drawOval(bounds, trackPaint);
        // -90 degrees is the top of the ring. For example, progress 25 gives 360 × 25 / 100 = 90
        // degrees, a quarter ring ending at the right.
        canvas.drawArc(bounds, -90f, 360f * progress / MAX, false, progressPaint);
    }
}
