/*
 * Lets the user pan and pinch-zoom a bitmap under a fixed frame of a given aspect ratio, and
 * expresses the visible part as a crop rectangle. The rectangle holds the fractions of the image
 * width and height that lie beyond the frame's left, top, right and bottom. updateFrameAndGrid
 * computes the frame from the view size and aspect ratio. updateImageMatrix places the image from
 * the crop rectangle. Gestures apply their deltas to the displayed matrix, and animateToMatrix
 * shows the raw result, records the crop from the MatrixClamp-adjusted matrix and animates to it.
 * Matrix updates do nothing until both the image bounds and the frame exist. Drawing adds a thirds
 * grid, the frame outline and a blackout outside the frame.
 */
package modules.crop.view.cut;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.pritetia.mobile.app.R;

public class CropImageView extends AppCompatImageView {

    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint blackoutPaint = new Paint();

    /**
     * Largest allowed scale relative to the image's intrinsic size, passed to MatrixClamp;
     * defaults to 4.
     */
    private final float maxZoom;

    private final Matrix imageMatrix = new Matrix();

    /**
     * Four lines as x0, y0, x1, y1 groups for Canvas.drawLines.
     */
    private float[] gridLines;

    /**
     * Intrinsic drawable size at the origin; the source rectangle for every mapping.
     */
    private Rect imageBounds;

    /**
     * Frame position in view coordinates; null until the view has a size and an aspect ratio is
     * set.
     */
    private Rect frameBounds;

    /**
     * Frame width divided by height; -1 until showImage sets it, which keeps the frame from being
     * computed.
     */
    private float aspectRatio = -1;

    /**
     * Share of the limiting view dimension that the frame fills, within (0, 1].
     */
    private float frameSizeRatio = 0.8f;

    /**
     * Null means no crop has been requested, so the image is fitted to the frame before clamping.
     */
    private RectF cropRect;

    private ValueAnimator matrixAnimator;

    private GestureDetector gestureDetector;

    private ScaleGestureDetector scaleDetector;

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CropImageView, defStyleAttr, 0);

        // Passes the override's check, since MATRIX is the only accepted type.
        setScaleType(ScaleType.MATRIX);

        maxZoom = a.getFloat(R.styleable.CropImageView_maxZoom, 4.0f);
        frameSizeRatio = a.getFloat(R.styleable.CropImageView_frameSizeRatio, 0.8f);
        if (frameSizeRatio > 1 || frameSizeRatio <= 0) {
            throw new IllegalArgumentException("Frame size should be in the range from 0 to 1");
        }

        gridPaint.setColor(a.getColor(R.styleable.CropImageView_gridColor, Color.WHITE));
        gridPaint.setStrokeWidth(a.getDimensionPixelSize(R.styleable.CropImageView_gridStrokeWidth, 10));

        framePaint.setColor(a.getColor(R.styleable.CropImageView_frameColor, Color.WHITE));
        framePaint.setStrokeWidth(a.getDimensionPixelSize(R.styleable.CropImageView_frameStrokeWidth, 10));
        framePaint.setStyle(Paint.Style.STROKE);

        blackoutPaint.setColor(a.getColor(R.styleable.CropImageView_blackoutColor, Color.RED));

        gestureDetector = new GestureDetector(getContext(), scrollListener);
        // With long press disabled, a finger held still before moving still produces scroll
        // events, so panning is not cut off.
        gestureDetector.setIsLongpressEnabled(false);
        scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);

        a.recycle();
    }

    public CropImageView(Context context) {
        // Chains to the three-argument constructor with defStyleAttr 0.
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setScaleType(@NonNull ScaleType scaleType) {
        // Only a matrix-placed image can be held under the frame, so other scale types are
        // rejected.
        if (scaleType != ScaleType.MATRIX) {
            throw new IllegalArgumentException("Invalid ScaleType. Only ScaleType.MATRIX can be used");
        }
        super.setScaleType(scaleType);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        // The check runs after the super call, so a null or non-bitmap drawable has already been
        // set when the exception is thrown.
        if (!(drawable instanceof BitmapDrawable)) {
            throw new IllegalArgumentException("Invalid drawable. Only BitmapDrawable can be used");
        }
        imageBounds = new Rect(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        // A new image discards the old crop and is fitted to the frame; showImage applies the
        // requested crop afterwards.
        cropRect = null;
        updateImageMatrix();
    }

    @Nullable
    public RectF getCropRect() {
        return cropRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame is rebuilt first because updateImageMatrix needs it.
        updateFrameAndGrid();
        updateImageMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true so the view receives the whole gesture, including later move and up
        // events.
        super.onTouchEvent(event);
        if (imageBounds == null || frameBounds == null) {
            return true;
        }
        // While a pinch is in progress the scroll detector is not fed, so two-finger movement only
        // zooms.
        if (scaleDetector.onTouchEvent(event) && scaleDetector.isInProgress()) {
            return true;
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frameBounds == null) {
            return;
        }
        if (gridLines != null) {
            canvas.drawLines(gridLines, gridPaint);
        }
        canvas.drawRect(frameBounds, framePaint);
        canvas.save();
        // The four blackout strips are left, top, bottom and right. Together they cover everything
        // outside the frame without overlapping, so a translucent color is not doubled anywhere.
        canvas.drawRect(0, 0, frameBounds.left, canvas.getHeight(), blackoutPaint);
        canvas.drawRect(frameBounds.left, 0, canvas.getWidth(), frameBounds.top, blackoutPaint);
        canvas.drawRect(frameBounds.left, frameBounds.bottom, canvas.getWidth(), canvas.getHeight(), blackoutPaint);
        canvas.drawRect(frameBounds.right, frameBounds.top, canvas.getWidth(), frameBounds.bottom, blackoutPaint);
        canvas.restore();
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        // Unlike the gesture path, this applies the clamped matrix at once without animating, and
        // it rewrites cropRect from that result.
        cancelAnimation();
        if (imageBounds == null || frameBounds == null) {
            return;
        }
        Matrix clampedMatrix = MatrixClamp.clampMatrix(matrix, new RectF(imageBounds), new RectF(frameBounds), maxZoom);
        updateCropFromMatrix(clampedMatrix);
        super.setImageMatrix(clampedMatrix);
    }

    public void showImage(@NonNull Bitmap bitmap, float aspectRatio, @Nullable RectF cropRect) {
        // The order matters. The aspect ratio comes first so the frame exists. setImageBitmap then
        // resets cropRect and fits the image. The requested crop is applied last, because the
        // bitmap step would otherwise wipe it.
        setAspectRatio(aspectRatio);
        setImageBitmap(bitmap);
        setCropRect(cropRect);
    }

    private void setCropRect(@Nullable RectF rect) {
        if (rect != null) {
            // Each fraction must lie in [0, 1], and each pair of opposite sides must sum below 1
            // so some image remains. For example, left 0.3 with right 0.7 is rejected, because it
            // would leave no width and make updateImageMatrix divide by zero.
            if (rect.left > 1 || rect.left < 0 || rect.top > 1 || rect.top < 0 || rect.right > 1 || rect.right < 0 || rect.bottom > 1 || rect.bottom < 0) {
                throw new IllegalArgumentException("Incorrect crop value");
            }
            if (rect.left + rect.right >= 1 || rect.top + rect.bottom >= 1) {
                throw new IllegalArgumentException("Incorrect crop value");
            }
        }
        cropRect = rect;
        updateImageMatrix();
    }

    private void setAspectRatio(float aspectRatio) {
        if (aspectRatio <= 0) {
            throw new IllegalArgumentException("Invalid aspect ratio");
        }

        this.aspectRatio = aspectRatio;
        updateFrameAndGrid();
    }

    private void updateImageMatrix() {
        cancelAnimation();
        if (imageBounds == null || frameBounds == null) {
            return;
        }
        if (cropRect != null) {
            // Worked example: the frame is (100,200)-(900,800) and the crop is left 0.1, top 0,
            // right 0.1, bottom 0.25. Then cropKx is 800/0.8 = 1000, the displayed image width,
            // and cropKy is 600/0.75 = 800. That gives srcRect (0,200)-(1000,1000).
            float cropKx = frameBounds.width() / (1 - cropRect.left - cropRect.right);
            float cropKy = frameBounds.height() / (1 - cropRect.top - cropRect.bottom);
            RectF srcRect = new RectF(frameBounds.left - cropKx * cropRect.left,
                    frameBounds.top - cropKy * cropRect.top,
                    frameBounds.right + cropKx * cropRect.right,
                    frameBounds.bottom + cropKy * cropRect.bottom);
            // ScaleToFit.CENTER keeps the image's own proportions, so if they differ from
            // srcRect's, the image fits inside it and the clamp then adjusts the placement.
            imageMatrix.setRectToRect(new RectF(imageBounds), srcRect, Matrix.ScaleToFit.CENTER);
        } else {
            imageMatrix.setRectToRect(new RectF(imageBounds), new RectF(frameBounds), Matrix.ScaleToFit.CENTER);
        }
        // The public override clamps the matrix and recomputes cropRect from it, so the stored
        // crop matches what is actually shown, rounded to four decimals.
        setImageMatrix(imageMatrix);
    }

    private void updateFrameAndGrid() {
        if (aspectRatio <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }

        int width;
        int height;
        // The frame is limited by the height when the view is wider than the aspect ratio needs.
        // For example, a 1000x800 view with ratio 1 and size ratio 0.8 gets a 640x640 frame at
        // (180,80)-(820,720). A 1000x2000 view with ratio 1.5 is limited by the width and gets
        // 800x533.
        if (getWidth() > getHeight() * aspectRatio) {
            height = (int)(getHeight() * frameSizeRatio);
            width = (int)(height * aspectRatio);
        } else {
            width = (int)(getWidth() * frameSizeRatio);
            height = (int)(width / aspectRatio);
        }

        frameBounds = new Rect((getWidth() - width) / 2,
                               (getHeight() - height) / 2,
                               (getWidth() + width) / 2,
                               (getHeight() + height) / 2);

        gridLines = new float[16];
        int i = 0;
        // Two horizontal lines at one third and two thirds of the frame height, then two vertical
        // lines at the same fractions of the width.
        for (int j = 0; j < 2; j++) {
            gridLines[i] = frameBounds.left;
            gridLines[i + 1] = frameBounds.top + (j + 1f) * frameBounds.height() / 3;
            gridLines[i + 2] = frameBounds.right;
            gridLines[i + 3] = frameBounds.top + (j + 1f) * frameBounds.height() / 3;
            i += 4;
        }
        for (int j = 0; j < 2; j++) {
            gridLines[i] = frameBounds.left + (j + 1f) * frameBounds.width() / 3;
            gridLines[i + 1] = frameBounds.top;
            gridLines[i + 2] = frameBounds.left + (j + 1f) * frameBounds.width() / 3;
            gridLines[i + 3] = frameBounds.bottom;
            i += 4;
        }
    }

    private void zoomAt(float k, float px, float py) {
        // Starts from the displayed matrix, which may be partway through an animation, so the
        // gesture continues from what the user sees.
        imageMatrix.set(getImageMatrix());
        imageMatrix.postScale(k, k, px, py);
        animateToMatrix(imageMatrix);
    }

    private void panBy(float dx, float dy) {
        imageMatrix.set(getImageMatrix());
        imageMatrix.postTranslate(dx, dy);
        animateToMatrix(imageMatrix);
    }

    /**
     * The unclamped matrix is shown at once so the image follows the finger even past the limits.
     * After a 50 ms delay it animates for 200 ms to the clamped matrix. Each new gesture event
     * cancels the pending animation, so the snap back only happens once events stop arriving.
     */
    private void animateToMatrix(Matrix matrix) {
        cancelAnimation();
        super.setImageMatrix(matrix);
        Matrix clampedMatrix = MatrixClamp.clampMatrix(matrix, new RectF(imageBounds), new RectF(frameBounds), maxZoom);
        // The crop is taken from the clamped target, not from the overshooting matrix on screen.
        updateCropFromMatrix(clampedMatrix);
        // MatrixEvaluator blends only translation and uniform scale between the two matrices.
        matrixAnimator = ValueAnimator.ofObject(new MatrixEvaluator(), matrix, clampedMatrix);
        matrixAnimator.addUpdateListener(animation -> {
            // Writing through super skips the override, which would cancel this very animation and
            // clamp again.
            imageMatrix.set((Matrix)animation.getAnimatedValue());
            super.setImageMatrix(imageMatrix);
        });
        matrixAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        matrixAnimator.setDuration(200);
        matrixAnimator.setStartDelay(50);
        matrixAnimator.start();
    }

    private void updateCropFromMatrix(Matrix matrix) {
        RectF imagePosition = new RectF();
        // Continuing the example above, the image maps to (0,200)-(1000,1000) against the frame
        // (100,200)-(900,800). That gives left 100/1000 = 0.1, top 0, right 100/1000 = 0.1 and
        // bottom 200/800 = 0.25.
        matrix.mapRect(imagePosition, new RectF(imageBounds));
        float width = imagePosition.width();
        float height = imagePosition.height();
        if (cropRect == null) {
            // The same object is reused afterwards, so a rectangle returned earlier by getCropRect
            // reflects later changes.
            cropRect = new RectF();
        }
        cropRect.set(round4((frameBounds.left - imagePosition.left) / width),
                     round4((frameBounds.top - imagePosition.top) / height),
                     round4((imagePosition.right - frameBounds.right) / width),
                     round4((imagePosition.bottom - frameBounds.bottom) / height));
    }

    private float round4(float value) {
        // Rounds to four decimals; for example, 0.123456 becomes 1234.56, rounds to 1235 and
        // returns 0.1235.
        return Math.round(value * 10000) / 10000f;
    }

    private void cancelAnimation() {
        if (matrixAnimator != null) {
            // Listeners are removed before cancelling, so no further frame writes the matrix.
            matrixAnimator.removeAllUpdateListeners();
            matrixAnimator.cancel();
            matrixAnimator = null;
        }
    }

    private final GestureDetector.OnGestureListener scrollListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            // onScroll reports the distance as previous minus current position, so it is negated
            // to move the image with the finger.
            panBy(-dx, -dy);
            return true;
        }
    };

    private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The scale factor is relative to the previous event; for example, 1.05 enlarges the
            // image by 5% around the focus point.
            zoomAt(Math.abs(detector.getScaleFactor()), detector.getFocusX(), detector.getFocusY());
            return true;
        }
    };

}
