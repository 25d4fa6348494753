/*
 * Blends two matrices for ValueAnimator by linearly interpolating their X and Y translation and
 * their X scale only. The result is always a uniform scale followed by a translation, so rotation,
 * skew and a separate Y scale are not carried over. The values taken from the endpoints are cached
 * and read again only when a different start or end object is passed.
 */
package modules.crop.view.cut;

import android.animation.FloatEvaluator;
import android.animation.TypeEvaluator;
import android.graphics.Matrix;

class MatrixEvaluator implements TypeEvaluator {

    private final Matrix resultMatrix = new Matrix();

    private final FloatEvaluator floatEvaluator = new FloatEvaluator();

    /**
     * The cache is keyed by object identity, so if the same matrix object is changed between
     * frames, the cached values are not refreshed.
     */
    private Matrix lastStartMatrix;

    private Matrix lastEndMatrix;

    private float startX;

    private float startY;

    private float startScale;

    private float endX;

    private float endY;

    private float endScale;

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate(fraction, (Matrix)startValue, (Matrix)endValue);
    }

    public Matrix interpolate(float fraction, Matrix startValue, Matrix endValue) {
        if (inputsChanged(startValue, endValue)) {
            captureValues(startValue, endValue);
        }

        // For example, at fraction 0.5, from scale 1 with translation 0 to scale 2 with
        // translation -100, the result is scale 1.5 with translation -50.
        float interpolTranslateX = floatEvaluator.evaluate(fraction, startX, endX);
        float interpolTranslateY = floatEvaluator.evaluate(fraction, startY, endY);
        float interpolScale = floatEvaluator.evaluate(fraction, startScale, endScale);

        /*
         * The result is written into the reused 'resultMatrix' field and returned,
         * so this method is not safe to call from several threads at once.
         */
        resultMatrix.reset();
        resultMatrix.postScale(interpolScale, interpolScale);
        // Scaling about the origin and then translating maps x to scale times x plus translation,
        // which matches how the captured MSCALE and MTRANS entries act.
        resultMatrix.postTranslate(interpolTranslateX, interpolTranslateY);
        return resultMatrix;
    }

    private boolean inputsChanged(Matrix startValue, Matrix endValue) {
        // Compares references, not matrix contents.
        return lastStartMatrix != startValue || lastEndMatrix != endValue;
    }

    private void captureValues(Matrix startValue, Matrix endValue) {
        MatrixValues startMatrix = MatrixValues.fromMatrix(startValue);
        MatrixValues endMatrix = MatrixValues.fromMatrix(endValue);

        startX = startMatrix.getTranslateX();
        startY = startMatrix.getTranslateY();
        // Only the X scale is read, and it is used for both axes.
        startScale = startMatrix.getScaleX();
        endX = endMatrix.getTranslateX();
        endY = endMatrix.getTranslateY();
        endScale = endMatrix.getScaleX();

        lastStartMatrix = startValue;
        lastEndMatrix = endValue;
    }
}
