/*
 * Copies the translation and scale entries of a Matrix into a small holder that can only be
 * created through fromMatrix.
 */
package modules.crop.view.cut;

import android.graphics.Matrix;

class MatrixValues {

    static MatrixValues fromMatrix(Matrix matrix) {
        float[] matrixValues = new float[9];
        // getValues fills all nine entries of the 3x3 matrix; only the two translation and two
        // scale entries are kept, so skew and perspective are dropped.
        matrix.getValues(matrixValues);
        MatrixValues values = new MatrixValues();
        values.translateX = matrixValues[Matrix.MTRANS_X];
        values.translateY = matrixValues[Matrix.MTRANS_Y];
        values.scaleX = matrixValues[Matrix.MSCALE_X];
        values.scaleY = matrixValues[Matrix.MSCALE_Y];
        return values;
    }

    private MatrixValues() {

    }

    private float translateX;

    private float translateY;

    private float scaleX;

    private float scaleY;

    public float getTranslateX() {
        return translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public float getScaleX() {
        return scaleX;
    }

}
