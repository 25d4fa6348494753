/*
 * Base for items drawn onto video frames at a position, with a transform, over a time range.
 * Subclasses supply a draw delegate and an ID. In preview mode 2, apply has prepare render the
 * delegate into a bitmap sized to the item's on-frame bounds, then releases the delegate. It then
 * overlays that bitmap as a watermark at its top-left corner across the full apply range. Other
 * modes leave the clip unchanged, and so do items that fall outside the frame or are under 4
 * pixels on a side.
 */
package Model.Effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Pair;

import com.pritetia.mobile.ProcInt.IStreamVideo;
import com.pritetia.mobile.Utils.GeometryUtils;
import com.pritetia.mobile.Utils.TimeRange;

abstract class EffectSceneItem extends ILinkedEffect<IStreamVideo> {
    private final PointF m_position;
    private final Matrix m_transform;
    private final ISceneEffectDrawDelegate m_drawDelegate;
    private final String m_id;
    private final int m_order;

    EffectSceneItem(TimeRange timeRange, PointF position, Matrix transform, ISceneEffectDrawDelegate drawDelegate, String id, int zOrder) {
        super(timeRange);
        // Position and transform are copied here and again in the getters, so changes made outside
        // to either object never alter the item.
        m_position = new PointF(position.x, position.y);
        m_transform = new Matrix(transform);
        m_drawDelegate = drawDelegate;
        m_id = id;
        m_order = zOrder;
    }

    @Override
    public final boolean isUnique() {
        return false;
    }

    @Override
    public final String getId() {
        return m_id;
    }

    @Override
    public final int getOrder() {
        return m_order;
    }

    @Override
    IStreamVideo apply(IStreamVideo clip, int previewMode, TimeRange fullApplyRange) {
        if (previewMode != 2) {
            return clip;
        }

        int width = clip.GetFormatCodec().GetWidth(), height = clip.GetFormatCodec().GetHeight();
        Pair<Point, Bitmap> sceneData = prepare(m_position, m_transform, m_drawDelegate, width, height);
        // The delegate is released right after prepare, whether or not a bitmap was produced.
        m_drawDelegate.release();

        if (sceneData == null) {
            return clip;
        }

        return com.pritetia.mobile.Effect.EffectsHelper.ApplyWatermark(
                clip, sceneData.second, sceneData.first, fullApplyRange.getStart(), fullApplyRange.getEnd());
    }

    public PointF getPosition() {
        return new PointF(m_position.x, m_position.y);
    }

    public Matrix getTransform() {
        return new Matrix(m_transform);
    }

    private Pair<Point, Bitmap> prepare(PointF position, Matrix transform,
                                        ISceneEffectDrawDelegate drawDelegate, int sceneWidth, int sceneHeight) {

        RectF rect = drawDelegate.boundingRect();

        PointF[] points = {
                new PointF(rect.left, rect.top),
                new PointF(rect.right, rect.top),
                new PointF(rect.right, rect.bottom),
                new PointF(rect.left, rect.bottom)
        };

        PointF[] transformedPoints = new PointF[points.length];

        float[] values = new float[transformedPoints.length * 2];
        // Packs the four corners into x,y pairs for Matrix.mapPoints, then adds the position
        // scaled by the scene size. For example, position (0.5, 0.25) on a 1920x1080 frame adds
        // (960, 270).
        for (int i = 0; i < values.length; i += 2) {
            values[i] = points[i / 2].x;
            values[i + 1] = points[i / 2].y;
        }
        transform.mapPoints(values);
        for (int i = 0; i < values.length; i += 2) {
            transformedPoints[i / 2] = new PointF(
                    values[i] + position.x * sceneWidth,
                    values[i + 1] + position.y * sceneHeight);
        }

        rect.set(GeometryUtils.getBoundingRect(transformedPoints));
        RectF drawRect = new RectF(rect);
        // drawRect is clipped to the frame, and a box lying entirely outside returns null.
        if (!drawRect.intersect(new RectF(0, 0, sceneWidth, sceneHeight)))
            return null;

        int textureWidth = Math.round(drawRect.width());
        int textureHeight = Math.round(drawRect.height());
        // Sizes of 1 to 3 would round down to zero when trimmed to a multiple of 4 below, so those
        // items are dropped here.
        if (textureWidth < 4 || textureHeight < 4)
            return null;

        Bitmap textureImage = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(textureImage);
        canvas.setBitmap(textureImage);

        // The canvas origin is moved to the centre of the unclipped box, measured from the clipped
        // box's corner. The transform is then applied from there, so the delegate's origin lands
        // on that centre.
        float drawX = rect.left + rect.width() / 2f, drawY = rect.top + rect.height() / 2f;

        canvas.translate(
                drawX - drawRect.left,
                drawY - drawRect.top);

        canvas.concat(transform);

        drawDelegate.paint(canvas);

        int width = textureImage.getWidth(),
                height = textureImage.getHeight();

        // Texture dimensions are trimmed to multiples of 4
        int dw = width % 4, dh = height % 4;
        // Example: a 103x50 bitmap has remainders 3 and 2 and is rescaled to 100x48, while a
        // 100x48 bitmap is kept as it is.
        if (dw != 0 || dh != 0) {
            textureImage = Bitmap.createScaledBitmap(textureImage, width - dw, height - dh, true);
        }
        // The point is the clipped box's top-left corner in frame pixels, rounded, and it is
        // paired with the finished bitmap.
        return new Pair<>(new Point(Math.round(drawRect.left), Math.round(drawRect.top)), textureImage);
    }
}
