/*
 * Holds position, rotation in degrees and uniform scale for an object drawn in a parent coordinate
 * space, and converts points between local and parent space. getMatrix builds rotation followed by
 * scale about the local origin. Position is handled separately as a translation, added after
 * mapping to parent and subtracted before mapping back. Subclasses supply draw and a local
 * bounding rect; containsPoint checks the given point against that rect after enlarging it to the
 * minimum touch side.
 */
package views.stickerview;

import com.pritetia.mobile.Utils.GeometryUtils;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

public abstract class Transformable {

    private final PointF position = new PointF();
    private float rotation = 0;
    private float scale = 1;

    public abstract void draw(Canvas canvas);

    public abstract RectF getBoundingRect();

    @Deprecated
    protected float getMinTouchSide() {
        return 0f;
    }

    public boolean containsPoint(PointF parentPoint) {
        // Bounding rect enlarged so that it is at least the minimal touch side
        RectF rect = GeometryUtils.ensureMinSize(getBoundingRect(), getMinTouchSide());
        return rect.contains(parentPoint.x, parentPoint.y);
    }

    public final PointF toLocalPoint(float x, float y) {
        Matrix matrix = new Matrix();

        // Inversion fails only for a singular matrix, which here happens when scale is 0.
        if (!getMatrix().invert(matrix)) throw new IllegalStateException("Unreal logic");

        // Translation is removed before the inverse rotate-scale: with scale 2, rotation 0 and
        // position (10,10), parent point (30,10) becomes local (10,0).
        float vec[] = new float[]{x - position.x, y - position.y};
        matrix.mapPoints(vec);

        return new PointF(vec[0], vec[1]);
    }

    public final PointF toParentPoint(float localX, float localY) {
        return mapToParent(new PointF[] { new PointF(localX, localY) })[0];
    }

    public final PointF[] mapToParent(PointF[] points) {
        final float buf[] = new float[2 * points.length];

        // Points are packed as x,y pairs, so point i sits at buf[2i] and buf[2i+1].
        for (int i = 0; i < buf.length; i += 2) {
            PointF p = points[i / 2];

            buf[i] = p.x;
            buf[i + 1] = p.y;
        }

        Matrix matrix = getMatrix();
        matrix.mapPoints(buf);

        PointF res[] = new PointF[points.length];

        for (int i = 0; i < buf.length; i += 2) {
            // Position is added after the rotate-scale mapping, the reverse of toLocalPoint.
            res[i / 2] = new PointF(buf[i] + position.x, buf[i + 1] + position.y);
        }

        return res;
    }

    public final PointF getPosition() {
        // Returns a copy, so changing it does not move the object.
        return new PointF(position.x, position.y);
    }

    public final float getRotation() {
        return rotation;
    }

    public final float getScale() {
        return scale;
    }

    public final void setPosition(PointF newPosition) {
        setPosition(newPosition.x, newPosition.y);
    }

    public final void setPosition(float x, float y) {
        this.position.set(x, y);
    }

    public final void setRotation(float rotationDegrees) {
        this.rotation = rotationDegrees;
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    public final void setTransform(Matrix matrix) {
        final float values[] = new float[9];
        matrix.getValues(values);

        // Reads rotation and scale back from a rotate-then-scale matrix and leaves position
        // unchanged. For rotation 90 and scale 2, MSCALE_X is 0 and MSKEW_X is -2, so atan2 gives
        // -90 degrees, negated to 90, and hypot(0, 2) gives 2.
        this.rotation = (float)Math.toDegrees(-Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]));
        this.scale = (float)Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    public final Matrix getMatrix() {
        Matrix matrix = new Matrix();

        // Rotation is applied first, then scale; because the scale is uniform, both orders give
        // the same matrix.
        matrix.postRotate(rotation);
        matrix.postScale(scale, scale);

        return matrix;
    }

    public final float getX() {
        return position.x;
    }

    public final float getY() {
        return position.y;
    }

}
