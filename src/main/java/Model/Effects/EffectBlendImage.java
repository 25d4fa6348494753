/*
 * Base for image overlays tied to a time range. The constructor validates a bitmap and a
 * frame-relative position and keeps copies of both. apply converts the position to pixel offsets
 * from the current frame size and calls EffectsHelper.ApplyWatermark over the given range.
 * Subclasses supply the id and the order, and isUnique reports false.
 */
package Model.Effects;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.pritetia.mobile.Effect.EffectsHelper;
import com.pritetia.mobile.ProcInt.IStreamVideo;
import com.pritetia.mobile.Utils.TimeRange;

abstract class EffectBlendImage extends ILinkedEffect<IStreamVideo>
{
    private final String m_id;
    final Bitmap m_bitmap;
    /**
     * Holds its own copy of the position, so later changes to the caller's PointF do not move the
     * image.
     */
    final PointF m_position;  // left-top corner offset related to frame size (x [0..1], y [0..1])
    private final int m_order;

    EffectBlendImage(@NonNull String id,
                          @NonNull Bitmap BMP,
                          @NonNull PointF position,
                          int order,
                          @NonNull TimeRange range)
    {
        super(range);
        // Both coordinates must lie in [0, 1], ends included; for example (1, 0) is accepted and
        // (1.2, 0) throws.
        if (position.x < 0 || position.y < 0 || position.x > 1 || position.y > 1)
            throw new IllegalArgumentException("Invalid image position");

        // For example, a 64x48 bitmap passes, while a 62x48 bitmap throws because 62 % 4 is 2.
        if (BMP.getWidth() % 4 != 0 || BMP.getHeight() % 4 !=0)
            throw new IllegalArgumentException("Bitmap both width and height should be multiple of 4");

        m_id = id;
        m_bitmap = Bitmap.createBitmap(BMP);
        m_order = order;
        m_position = new PointF(position.x, position.y);
    }

    @Override
    @NonNull
    public final String getId()
    {
        return m_id;
    }

    @Override
    public final int getOrder()
    {
        return m_order;
    }

    @Override
    @NonNull
    final IStreamVideo apply(@NonNull IStreamVideo source, int quality, @NonNull TimeRange timeRange)
    {
        int width = source.GetFormatCodec().GetWidth();
        int height = source.GetFormatCodec().GetHeight();
        // Offsets are rounded to whole pixels; for example, a 1920x1080 frame with position (0.25,
        // 0.5) gives the offset (480, 540).
        int offsetX = Math.round(width * m_position.x);
        int offsetY = Math.round(height * m_position.y);

        // The image is blended only for quality 2, any other quality keeps the source
        if (quality == 2)
            return EffectsHelper.ApplyWatermark(source, m_bitmap, new Point(offsetX, offsetY),
                    timeRange.getStart(), timeRange.getEnd());
        return source;
    }

    @Override
    public final boolean isUnique()
    {
        return false;
    }
}
