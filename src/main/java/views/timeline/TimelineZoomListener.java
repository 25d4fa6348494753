/*
 * Turns pinch gestures on a RecyclerView into a zoom level. Every touch event goes to a
 * ScaleGestureDetector. Each gesture step multiplies the continuous scale and clamps it to
 * [minScale, maxScale], and the callback hears only when the value rounded down to a multiple of
 * scaleStep changes. While a pinch runs, touches are intercepted from the list.
 */
package views.timeline;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class TimelineZoomListener implements RecyclerView.OnItemTouchListener, ScaleGestureDetector.OnScaleGestureListener {
    @SuppressWarnings("unused")
    private static final String TAG = "c";
    private final ScaleGestureDetector detector;
    private final int minScale;
    private final int maxScale;
    private final int scaleStep;
    private final ZoomCallback callback;
    private boolean scaling = false;
    private float scale      = 100;
    private int snappedScale = 100;

    public TimelineZoomListener(Context context, int minScale, int maxScale, int scaleStep, ZoomCallback callback) {
        this.minScale = minScale;
        this.maxScale = maxScale;
        this.scaleStep = scaleStep;
        this.detector = new ScaleGestureDetector(context, this);
        this.callback = callback;
    }

    public int getSnappedScale() {
        return snappedScale;
    }

    /**
     * Sets both values without calling back.
     */
    public void setScale(int scale) {
        this.scale = scale;
        this.snappedScale = snapToStep(this.scale);
    }

    public boolean isScaling() {
        return scaling;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // For example, with scale 100, factor 1.13, step 10 and limits 50 to 400, scale becomes
        // 113, the snapped value becomes 110, and the callback gets 110.
        scale = Math.max(minScale, Math.min(scale * detector.getScaleFactor(), maxScale));
        final int scale = snapToStep(this.scale);
        if (snappedScale != scale) {
            snappedScale = scale;
            callback.onScaleChanged(snappedScale);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        scaling = true;
        callback.onZoomStart();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        scaling = false;
        callback.onZoomEnd();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning true while scaling makes RecyclerView send the rest of the gesture to
        // onTouchEvent instead of its own scrolling.
        return scaling;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent event) {
        detector.onTouchEvent(event);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disableIntercept) {
    }

    private int snapToStep(float value) {
        // Truncates, then drops the remainder: 157.9 with step 25 gives 157 - 7 = 150. A step of 0
        // throws ArithmeticException.
        final int integerValue = (int) value;
        return integerValue - integerValue % scaleStep;
    }

    public interface ZoomCallback {
        void onZoomStart();
        void onScaleChanged(float scale);
        void onZoomEnd();
    }
}
