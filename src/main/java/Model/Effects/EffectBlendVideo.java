/*
 * Base for picture-in-picture effects. It holds a second video stream plus copies of a
 * frame-relative position and a matrix. On each apply at quality 2 it rewinds that stream to its
 * start and blends it over the source with EffectsHelper.BlendVideo, limited to the given runtime
 * range. The position is turned into a pixel offset measured from the frame centre.
 */
package Model.Effects;

import android.graphics.Matrix;
import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.pritetia.mobile.ConfInt.IFormatCodecVideo;
import com.pritetia.mobile.Effect.EffectsHelper;
import com.pritetia.mobile.ProcInt.IStreamVideo;
import com.pritetia.mobile.Utils.TimeRange;

// Mixes currently considered video with internal stream(picture-in-picture video)
abstract class EffectBlendVideo extends ILinkedEffect<IStreamVideo>
{
    public static final String ID = "EffectBlendVideo";

    /**
     * The same stream is rewound and read on each apply, so an instance's blends all go through
     * this one stream.
     */
    private final IStreamVideo m_pipStream;

    private final PointF        m_position;
    private final int           m_order;
    private final Matrix        m_matrix;

    EffectBlendVideo(@NonNull IStreamVideo stream,
                     @NonNull PointF position,
                     int order,
                     @NonNull TimeRange range,
                     @NonNull Matrix matrix)
    {
        super(range);
        m_pipStream = stream;
        m_position = new PointF(position.x, position.y);
        m_order = order;
        m_matrix = new Matrix(matrix);
    }

    @Override
    public int getOrder()
    {
        return m_order;
    }

    @Override
    @NonNull
    IStreamVideo apply(@NonNull IStreamVideo source, int quality, @NonNull TimeRange runtimeAdjustment)
    {
        // The stream is blended only for quality 2, any other quality keeps the source
        if (quality != 2)
            return source;

        // Seeking back to 0 before every blend makes the overlay start from its first frame each
        // time apply runs; the seek is requested first and then performed.
        m_pipStream.RequestSeek(0, null);
        m_pipStream.DoSeek();
        IFormatCodecVideo sourceRenderFormat = source.GetFormatCodec();
        PointF corrector = new PointF(0.5f, 0.5f); // align position to image center
        // The offset is measured from the frame centre: in a 1280x720 frame, position (0.75, 0.5)
        // gives (320, 0), and (0.5, 0.5) gives (0, 0).
        corrector.x = sourceRenderFormat.GetWidth()*(m_position.x - corrector.x);
        corrector.y = sourceRenderFormat.GetHeight()*(m_position.y - corrector.y);

        return EffectsHelper.BlendVideo(source, m_pipStream, corrector, m_matrix, runtimeAdjustment.getStart(), runtimeAdjustment.getEnd());
    }

    @Override
    @NonNull
    public String getId()
    {
        return ID;
    }

    @Override
    public boolean isUnique()
    {
        return false;
    }

}
