/*
 * Stand-in for org.florescu.android.rangeseekbar.RangeSeekBar, in the customised form the music
 * screen uses: the released rangeseekbar-library lacks the secondary bar, the playback tick and
 * the drag callbacks. A bar with two thumbs that select [min, max] of the range values, a
 * secondary bar drawn under the selection and a tick (the playback position) that can be dragged
 * inside the selection. It draws itself and reports drags to its listener.
 */
package org.florescu.android.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class RangeSeekBar<T extends Number> extends ImageView {

    /** Drags of the thumbs and of the tick */
    public interface OnRangeSeekBarChangeListener<T extends Number> {
        void onTickTrackingStarted(RangeSeekBar<T> bar);

        void onTickTrackingStopped(RangeSeekBar<T> bar);

        void onTickPositionChanged(RangeSeekBar<T> bar, T value);

        void onRangeSeekBarValuesChanged(RangeSeekBar<T> bar, T minValue, T maxValue);

        void onThumbTrackingStarted(RangeSeekBar<T> bar);

        void onThumbTrackingStopped(RangeSeekBar<T> bar);
    }

    private enum Target { MIN, MAX, TICK }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float thumbRadius;
    private final float barHeight;

    private T absoluteMin;
    private T absoluteMax;
    // positions along the bar in 0..1
    private double selectedMin = 0d;
    private double selectedMax = 1d;
    private double secondaryStart = 0d;
    private double secondaryEnd = 0d;
    private double tick = 0d;
    private boolean secondaryBarVisible = false;
    private boolean tickVisible = false;
    private boolean notifyWhileDragging = false;

    private Target pressed;
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attribute set is only passed on to ImageView, so XML settings such as the range values,
     * thumb images or colours have no effect here; the released library reads its own styled
     * attributes in this constructor.
     */
    public RangeSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        barHeight = 4 * density;
        setFocusable(true);
    }

    public void setRangeValues(T minValue, T maxValue) {
        absoluteMin = minValue;
        absoluteMax = maxValue;
        invalidate();
    }

    public void setSelectedMinValue(T value) {
        selectedMin = Math.min(normalize(value), selectedMax);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        selectedMax = Math.max(normalize(value), selectedMin);
        invalidate();
    }

    public T getSelectedMinValue() {
        return denormalize(selectedMin);
    }

    public void setSecondaryBarStart(T value) {
        secondaryStart = normalize(value);
        invalidate();
    }

    public void setSecondaryBarEnd(T value) {
        secondaryEnd = normalize(value);
        invalidate();
    }

    public T getSecondaryBarStart() {
        return denormalize(secondaryStart);
    }

    public T getSecondaryBarEnd() {
        return denormalize(secondaryEnd);
    }

    public void setSecondaryBarVisible(boolean visible) {
        secondaryBarVisible = visible;
        invalidate();
    }

    public void setTickPosition(T value) {
        tick = normalize(value);
        invalidate();
    }

    public void setTickVisible(boolean visible) {
        tickVisible = visible;
        invalidate();
    }

    public void setNotifyWhileDragging(boolean notify) {
        notifyWhileDragging = notify;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                ? MeasureSpec.getSize(widthMeasureSpec) : 200;
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final float centerY = getHeight() / 2f;
        rect.set(toScreen(0d), centerY - barHeight / 2, toScreen(1d), centerY + barHeight / 2);
        paint.setColor(Color.GRAY);
        canvas.drawRect(rect, paint);

        if (secondaryBarVisible) {
            rect.left = toScreen(secondaryStart);
            rect.right = toScreen(secondaryEnd);
            paint.setColor(Color.LTGRAY);
            canvas.drawRect(rect, paint);
        }

        rect.left = toScreen(selectedMin);
        rect.right = toScreen(selectedMax);
        paint.setColor(Color.CYAN);
        canvas.drawRect(rect, paint);

        paint.setColor(Color.WHITE);
        canvas.drawCircle(toScreen(selectedMin), centerY, thumbRadius, paint);
        canvas.drawCircle(toScreen(selectedMax), centerY, thumbRadius, paint);

        if (tickVisible) {
            paint.setColor(Color.RED);
            final float x = toScreen(tick);
            canvas.drawRect(x - barHeight / 4, 0, x + barHeight / 4, getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || absoluteMin == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = findTarget(event.getX());
                if (pressed == null) {
                    return false;
                }
                setPressed(true);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    if (pressed == Target.TICK) {
                        listener.onTickTrackingStarted(this);
                    } else {
                        listener.onThumbTrackingStarted(this);
                    }
                }
                drag(event.getX(), notifyWhileDragging);
                return true;

            case MotionEvent.ACTION_MOVE:
                if (pressed != null) {
                    drag(event.getX(), notifyWhileDragging);
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressed != null) {
                    drag(event.getX(), true);
                    final Target released = pressed;
                    pressed = null;
                    setPressed(false);
                    if (listener != null) {
                        if (released == Target.TICK) {
                            listener.onTickTrackingStopped(this);
                        } else {
                            listener.onThumbTrackingStopped(this);
                        }
                    }
                }
                return true;

            default:
                return true;
        }
    }

    private void drag(float x, boolean notify) {
        final double value = toNormalized(x);
        switch (pressed) {
            case MIN:
                selectedMin = Math.min(value, selectedMax);
                break;
            case MAX:
                selectedMax = Math.max(value, selectedMin);
                break;
            case TICK:
                tick = Math.max(selectedMin, Math.min(value, selectedMax));
                break;
        }
        invalidate();
        if (notify && listener != null) {
            if (pressed == Target.TICK) {
                listener.onTickPositionChanged(this, denormalize(tick));
            } else {
                listener.onRangeSeekBarValuesChanged(this, denormalize(selectedMin), denormalize(selectedMax));
            }
        }
    }

    // the thumbs are caught within their radius, the tick anywhere else inside the selection
    private Target findTarget(float x) {
        final float minDistance = Math.abs(x - toScreen(selectedMin));
        final float maxDistance = Math.abs(x - toScreen(selectedMax));
        if (minDistance <= thumbRadius || maxDistance <= thumbRadius) {
            return minDistance < maxDistance || (minDistance == maxDistance && selectedMin < 1d)
                    ? Target.MIN : Target.MAX;
        }
        final double value = toNormalized(x);
        if (tickVisible && value >= selectedMin && value <= selectedMax) {
            return Target.TICK;
        }
        return null;
    }

    private float toScreen(double normalized) {
        final float left = getPaddingLeft() + thumbRadius;
        final float width = getWidth() - getPaddingRight() - thumbRadius - left;
        return (float) (left + normalized * width);
    }

    private double toNormalized(float x) {
        final float left = getPaddingLeft() + thumbRadius;
        final float width = getWidth() - getPaddingRight() - thumbRadius - left;
        if (width <= 0) {
            return 0d;
        }
        return Math.max(0d, Math.min(1d, (x - left) / width));
    }

    private double normalize(T value) {
        final double min = absoluteMin == null ? 0d : absoluteMin.doubleValue();
        final double max = absoluteMax == null ? 0d : absoluteMax.doubleValue();
        if (max == min) {
            return 0d;
        }
        return Math.max(0d, Math.min(1d, (value.doubleValue() - min) / (max - min)));
    }

    @SuppressWarnings("unchecked")
    private T denormalize(double normalized) {
        final double min = absoluteMin == null ? 0d : absoluteMin.doubleValue();
        final double max = absoluteMax == null ? 0d : absoluteMax.doubleValue();
        final double value = min + normalized * (max - min);
        final Number sample = absoluteMin == null ? Long.valueOf(0L) : absoluteMin;
        if (sample instanceof Long) {
            return (T) Long.valueOf(Math.round(value));
        } else if (sample instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(value));
        } else if (sample instanceof Float) {
            return (T) Float.valueOf((float) value);
        }
        return (T) Double.valueOf(value);
    }
}
