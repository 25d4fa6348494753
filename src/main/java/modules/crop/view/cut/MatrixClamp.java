/*
 * Adjusts a copy of a transform so the mapped image stays within the zoom limit and covers the
 * frame completely. The steps run in order: cap the scale at maxZoom times the intrinsic size,
 * then scale up until the frame is covered, then shift to close any gap at each edge. After each
 * step the image rectangle is remapped from the original bounds, so the next check sees the
 * current placement. Because covering runs after the cap, a frame larger than the capped image
 * still wins.
 */
package modules.crop.view.cut;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.support.annotation.NonNull;

class MatrixClamp {

    static Matrix clampMatrix(@NonNull Matrix matrix, @NonNull RectF bounds, @NonNull RectF frame, float maxZoom) {
        Matrix result = new Matrix();
        result.set(matrix);
        RectF position = new RectF(bounds);
        result.mapRect(position);

        // Limit scale
        if (position.height() > bounds.height() * maxZoom) {
            // For example, with an intrinsic height of 1000, maxZoom 4 and a mapped height of
            // 5000, k is 0.8 and the height becomes 4000.
            scaleAroundCenter(bounds, bounds.height() * maxZoom / position.height(), result, position, frame);
        }
        if (position.width() > bounds.width() * maxZoom) {
            scaleAroundCenter(bounds, bounds.width() * maxZoom / position.width(), result, position, frame);
        }

        // Check image to be smaller than frame
        if (position.width() < frame.width()) {
            // For example, a frame 640 wide over an image 320 wide gives k = 2; the height grows
            // with it, and the check below may scale it further.
            scaleAroundCenter(bounds, frame.width() / position.width(), result, position, frame);
        }
        if (position.height() < frame.height()) {
            scaleAroundCenter(bounds, frame.height() / position.height(), result, position, frame);
        }

        // Check image to exceed crop window
        if (position.left > frame.left) {
            // The image is now at least as large as the frame on both axes, so closing the gap on
            // one side does not open one on the opposite side.
            translateBy(bounds, frame.left - position.left, 0, result, position);
        }
        if (position.right < frame.right) {
            translateBy(bounds, frame.right - position.right, 0, result, position);
        }
        if (position.top > frame.top) {
            translateBy(bounds, 0, frame.top - position.top, result, position);
        }
        if (position.bottom < frame.bottom) {
            translateBy(bounds, 0, frame.bottom - position.bottom, result, position);
        }

        return result;
    }

    private static void scaleAroundCenter(RectF bounds, float k, Matrix matrix, RectF position, RectF crop) {
        // Scales about the frame center, so the visible middle stays in place.
        matrix.postScale(k, k, crop.centerX(), crop.centerY());
        applyMatrixToRect(bounds, matrix, position);
    }

    private static void translateBy(RectF bounds, float dx, float dy, Matrix matrix, RectF position) {
        matrix.postTranslate(dx, dy);
        applyMatrixToRect(bounds, matrix, position);
    }

    private static void applyMatrixToRect(RectF bounds, Matrix matrix, RectF position) {
        // The rectangle is rebuilt from the original bounds each time rather than transformed step
        // by step.
        position.set(bounds);
        matrix.mapRect(position);
    }

}
