/*
 * A seek bar drawn entirely in onDraw from a long progress in 0..max. The geometry helpers derive
 * every position from screen density and padding: the board sits at the top, the track lies below
 * it, and the thumb moves along a track inset by its own radius. setMax, setProgress and the other
 * setters only store their value and redraw. Touch input is the only path that calls the listener.
 */
package com.pritetia.mobile.Utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar with a board above its thumb that shows a text. The bar is filled between the start
 * filling point (a fraction of the bar, 0 by default) and the thumb; that point can carry a marker.
 */
public class BoardSeekBar extends View {

    public interface BoardSeekBarListener {
        /** The user moved the thumb. */
        void onProgressChanged(long progress);
    }

    /**
     * Pixels per dp, read once; every size in this class is a dp count multiplied by this value.
     */
    private final float density;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    /**
     * Stays at least 1 after setMax, so the progress/max division in onDraw never divides by zero.
     */
    private long max = 100L;
    private long progress;
    /**
     * A fraction of the track length that is not clamped, so values outside 0..1 put the point
     * past the ends of the track.
     */
    private float startFillingPoint;
    private boolean startFillingMarkerEnabled;
    private String boardText = "";
    private BoardSeekBarListener listener;

    public BoardSeekBar(Context context) {
        this(context, null);
    }

    public BoardSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoardSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.GRAY);
        fillPaint.setColor(Color.WHITE);
        thumbPaint.setColor(Color.WHITE);
        boardPaint.setColor(Color.DKGRAY);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12f * density);
    }

    public void setMax(long max) {
        this.max = Math.max(1L, max);
        // Lowering max pulls progress down with it, so progress/max never exceeds 1.
        progress = Math.min(progress, this.max);
        invalidate();
    }

    public void setProgress(long progress) {
        // Clamps to 0..max. Unlike a touch, this does not notify the listener.
        this.progress = Math.max(0L, Math.min(max, progress));
        invalidate();
    }

    public long getProgress() {
        return progress;
    }

    public void setStartFillingPoint(float startFillingPoint) {
        this.startFillingPoint = startFillingPoint;
        invalidate();
    }

    public void setStartFillingMarkerEnabled(boolean enabled) {
        this.startFillingMarkerEnabled = enabled;
        invalidate();
    }

    public void setBoardText(String text) {
        this.boardText = text != null ? text : "";
        invalidate();
    }

    public void setListener(BoardSeekBarListener listener) {
        this.listener = listener;
    }

    private float thumbRadius() {
        return 8f * density;
    }

    private float boardHeight() {
        // The 12dp text size plus 8dp, so 20dp with the default text size.
        return textPaint.getTextSize() + 8f * density;
    }

    private float trackLeft() {
        // Inset by the thumb radius, so a thumb at either end still fits inside the padding.
        return getPaddingLeft() + thumbRadius();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float trackY() {
        // The centre line of the track lies below the board, a 4dp gap and one thumb radius. At
        // density 2 with no padding this is 40 + 8 + 16 = 64 px.
        return getPaddingTop() + boardHeight() + 4f * density + thumbRadius();
    }

    private float xOf(float fraction) {
        return trackLeft() + (trackRight() - trackLeft()) * fraction;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Stacks the same parts as trackY plus the whole thumb. At density 2 with no padding this
        // is 40 + 8 + 32 = 80 px. The width follows the parent's spec.
        int desiredHeight = (int) Math.ceil(getPaddingTop() + boardHeight() + 4f * density
                + 2f * thumbRadius() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = trackY();
        // Half of the 3dp track thickness.
        float half = 1.5f * density;
        float thumbX = xOf((float) progress / max);
        float startX = xOf(startFillingPoint);

        rect.set(trackLeft(), y - half, trackRight(), y + half);
        canvas.drawRect(rect, trackPaint);
        // Taking min and max lets the fill run either way, so a thumb left of the start point
        // fills back toward that point.
        rect.set(Math.min(startX, thumbX), y - half, Math.max(startX, thumbX), y + half);
        canvas.drawRect(rect, fillPaint);
        if (startFillingMarkerEnabled) {
            // The marker is as wide as the track is thick and reaches three half-thicknesses above
            // and below the centre line, 9dp tall in all.
            rect.set(startX - half, y - 3f * half, startX + half, y + 3f * half);
            canvas.drawRect(rect, fillPaint);
        }
        canvas.drawCircle(thumbX, y, thumbRadius(), thumbPaint);

        // The board is the text width plus 12dp and is centred on the thumb.
        float boardWidth = textPaint.measureText(boardText) + 12f * density;
        float top = getPaddingTop();
        rect.set(thumbX - boardWidth / 2f, top, thumbX + boardWidth / 2f, top + boardHeight());
        canvas.drawRoundRect(rect, 4f * density, 4f * density, boardPaint);
        // Shifting the baseline by half of ascent plus descent centres the glyphs vertically in
        // the board.
        canvas.drawText(boardText, thumbX, rect.centerY() - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar consumes no touch, so events go on to other handlers.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag; the request is released
                    // on UP or CANCEL.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                float width = trackRight() - trackLeft();
                // A track with zero width, as before layout, maps every touch to 0.
                float fraction = width > 0 ? (event.getX() - trackLeft()) / width : 0f;
                // For example, with max 100 and a 200px track, a touch 101px past trackLeft gives
                // 0.505, which rounds to 51. Touches beyond either end clamp to 0 or max.
                long newProgress = Math.round((double) Math.max(0f, Math.min(1f, fraction)) * max);
                // The listener hears only real changes, so a drag within one step sends nothing.
                if (newProgress != progress) {
                    progress = newProgress;
                    invalidate();
                    if (listener != null) {
                        listener.onProgressChanged(progress);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
