/*
 * Animates a pan or zoom across a bitmap by drawing a changing source rectangle of it into a
 * fixed, aspect-fitted frame in the view. initialize stores the bitmap, frame aspect ratio and
 * duration once. setRoute turns a MotionType into normalized start and end rectangles, scales them
 * to bitmap pixels and fits them to the aspect ratio. startAnimation then runs a linear 0-to-1
 * animator whose updates interpolate currentRect between the two. viewRect is computed only after
 * both initialize and onLayout have run, and onDraw copies the currentRect region of the bitmap
 * into viewRect.
 */
package modules.crop.view.motion.preview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import modules.crop.view.MotionType;

public class PhotoMotionView extends View {

    /**
     * Guards on call order: initialize may run once, viewRect needs both initialized and laidOut,
     * and drawing and startAnimation need routeSet.
     */
    private boolean initialized;
    private boolean laidOut;
    private boolean routeSet;

    private Bitmap bitmap;
    private float aspectRatio = 0F;

    /**
     * Source region of the bitmap drawn each frame, in bitmap pixels; it is emptied when the route
     * is cleared.
     */
    private final Rect currentRect = new Rect();
    /**
     * Destination in view coordinates, centred and fitted to aspectRatio; stays null until both
     * initialize and the first layout have happened.
     */
    private RectF viewRect;

    // Animation properties
    private long duration;
    private Rect startRect, endRect;
    private ValueAnimator animator;

    public PhotoMotionView(Context context) {
        this(context, null);
    }

    public PhotoMotionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoMotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Initialization
     *
     * @param bitmap image whose regions are animated
     * @param duration duration of animation
     * @param aspectRatio aspect ratio of the displayed frame
     */
    public void initialize(Bitmap bitmap, float aspectRatio, long duration) {
        // A second call throws, so bitmap, ratio and duration cannot be swapped on an existing
        // view.
        if (initialized) throw new IllegalStateException("Already initialized");

        this.initialized = true;
        this.bitmap = bitmap;
        this.aspectRatio = aspectRatio;
        this.duration = duration;

        // Computes viewRect now if layout already happened; otherwise onLayout does it later.
        updateViewRect();
        invalidate();
    }

    public void setRoute(MotionType route) {
        if (!initialized) throw new IllegalStateException("Not initialized");
        // Stops any running animation so its updates no longer move currentRect between the old
        // rectangles.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        if (route != null) {
            routeSet = true;
            RectF startTemp = new RectF();
            RectF endTemp = new RectF();
            // Rectangles are fractions of the bitmap, 0 to 1 on each axis; corner and edge routes
            // slide a window 0.8 wide and 0.8 tall, while zoom routes move between the full image
            // and its central 0.1 to 0.9 region.
            switch (route) {
                case ZOOM_IN:
                    startTemp.set(0f, 0f, 1f, 1f);
                    endTemp.set(0.1f, 0.1f, 0.9f, 0.9f);
                    break;

                case ZOOM_OUT:
                    startTemp.set(0.1f, 0.1f, 0.9f, 0.9f);
                    endTemp.set(0f, 0f, 1f, 1f);
                    break;

                case UPPER_LEFT_CORNER:
                    startTemp.set(0.2f, 0.2f, 1f, 1f);
                    endTemp.set(0f, 0f, 0.8f, 0.8f);
                    break;

                case UPPER_RIGHT_CORNER:
                    startTemp.set(0f, 0.2f, 0.8f, 1f);
                    endTemp.set(0.2f, 0f, 1f, 0.8f);
                    break;

                case LOWER_LEFT_CORNER:
                    startTemp.set(0.2f, 0f, 1f, 0.8f);
                    endTemp.set(0f, 0.2f, 0.8f, 1f);
                    break;

                case LOWER_RIGHT_CORNER:
                    startTemp.set(0f, 0f, 0.8f, 0.8f);
                    endTemp.set(0.2f, 0.2f, 1f, 1f);
                    break;

                case LEFT:
                    startTemp.set(0.2f, 0.1f, 1f, 0.9f);
                    endTemp.set(0f, 0.1f, 0.8f, 0.9f);
                    break;

                case UP:
                    startTemp.set(0.1f, 0.2f, 0.9f, 1f);
                    endTemp.set(0.1f, 0f, 0.9f, 0.8f);
                    break;

                case RIGHT:
                    startTemp.set(0f, 0.1f, 0.8f, 0.9f);
                    endTemp.set(0.2f, 0.1f, 1f, 0.9f);
                    break;

                case DOWN:
                    startTemp.set(0.1f, 0f, 0.9f, 0.8f);
                    endTemp.set(0.1f, 0.2f, 0.9f, 1f);
                    break;
            }

            startRect = mapToBitmap(startTemp);
            endRect = mapToBitmap(endTemp);
            // The start frame is shown until startAnimation is called.
            currentRect.set(startRect);
        } else {
            routeSet = false;
            startRect = null;
            endRect = null;
            currentRect.setEmpty();
        }

        invalidate();
    }

    public boolean isRouteSet() {
        return routeSet;
    }

    public void startAnimation() {
        if (!isRouteSet()) throw new IllegalStateException("There's no route");

        if (animator != null) animator.cancel();
        animator = new ValueAnimator();
        // A null interpolator makes ValueAnimator use linear interpolation, so progress grows
        // evenly with time.
        animator.setInterpolator(null);
        animator.setFloatValues(0f, 1f);
        animator.setDuration(duration / 1000L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyProgress((float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // laidOut stays true afterwards, and each later layout recomputes viewRect for the new
        // size.
        laidOut = true;
        updateViewRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!initialized || !isRouteSet()) return;

        canvas.drawBitmap(bitmap, currentRect, viewRect, null);
    }

    private void applyProgress(float progress) {
        // Each edge is interpolated on its own and truncated toward zero by the int cast; for
        // example a left edge going from 0 to 100 at progress 0.5 gives 50.
        int left = startRect.left + (int) ((endRect.left - startRect.left) * progress);
        int top = startRect.top + (int) ((endRect.top - startRect.top) * progress);
        int right = startRect.right + (int) ((endRect.right - startRect.right) * progress);
        int bottom = startRect.bottom + (int) ((endRect.bottom - startRect.bottom) * progress);
        currentRect.set(left, top, right, bottom);
        invalidate();
    }

    private void updateViewRect() {
        if (!initialized || !laidOut) return;
        RectF temp = new RectF(0f, 0f, getWidth(), getHeight());
        viewRect = fitAspect(temp, aspectRatio);
    }

    /**
     * Maps normalized rectangle to rectangle of the corrected size of current Bitmap
     * @param temp normalised RectF
     * @return result rectangle
     */
    private Rect mapToBitmap(RectF temp) {
        RectF bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // For a 1000x500 bitmap, (0.1, 0.1, 0.9, 0.9) maps to (100, 50, 900, 450); with aspect
        // ratio 1, fitAspect shrinks that to the centred square (300, 50, 700, 450), and round
        // converts it to integer pixels.
        RectF frameRect = mapRect(bitmapRect, temp);
        frameRect = fitAspect(frameRect, aspectRatio);
        Rect frame = new Rect();
        frameRect.round(frame);
        return frame;
    }

    private static RectF mapRect(RectF base, RectF mapped) {
        // Fractions are scaled by the base size and offset by the base origin, so 0 lands on one
        // base edge and 1 on the opposite edge.
        float left = base.left + (mapped.left * base.width());
        float top = base.top + (mapped.top * base.height());
        float right = base.left + (mapped.right * base.width());
        float bottom = base.top + (mapped.bottom * base.height());
        return new RectF(left, top, right, bottom);
    }

    /**
     * Constructs the maximal rectangle with aspect ratio 'aspectRatio' in base rectangle.
     * New rectangle is located into centre of base rectangle
     * @param base base rectangle
     * @param aspectRatio destination aspect ratio
     * @return calculated rectangle
     */
    private static RectF fitAspect(RectF base, float aspectRatio) {
        float width;
        float height;

        // Aspect ratio is width over height. For a 100x50 base (ratio 2), aspectRatio 4 fits by
        // width to 100x25 with top 12.5, while aspectRatio 1 fits by height to 50x50 with left 25.
        if (aspectRatio > (base.width() / base.height())) { // Fit by width
            width = base.width();
            height = width / aspectRatio;
        } else { // Fit by height
            height = base.height();
            width = height * aspectRatio;
        }

        float left = base.left + (base.width() - width) / 2;
        float top = base.top + (base.height() - height) / 2;
        return new RectF(left, top, left + width, top + height);
    }

}
