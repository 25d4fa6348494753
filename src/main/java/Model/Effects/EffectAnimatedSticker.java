/*
 * Builds a picture-in-picture sticker effect from a video file and hands the resulting stream to
 * EffectBlendVideo, which blends it over the source. create selects the FFMPEG implementation for
 * both decoding and parsing, then opens the file and extracts its video stream. split and bind
 * each return new instances that carry the same position, transform and path. bind reuses the
 * current stream. split opens a fresh stream from the path for the later half, so the two halves
 * of a split never share a stream.
 */
package Model.Effects;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.pritetia.mobile.ClientAPI.ClientAPI;
import com.pritetia.mobile.Media.StreamExtractor;
import com.pritetia.mobile.Policies.DecoderPolicy;
import com.pritetia.mobile.Policies.ParserPolicy;
import com.pritetia.mobile.ProcInt.IStreamVideo;
import com.pritetia.mobile.Utils.TimeRange;

// Mixes currently considered video with internal stream(animated sticker)
public class EffectAnimatedSticker extends EffectBlendVideo
{
    /**
     * Kept so that split can reopen the same file and get a separate stream for the second half.
     */
    private final String      m_filePath;
    /**
     * Stored as passed, while the superclass keeps its own copy; getPosition and getTransform hand
     * out copies so callers cannot change this effect's state through them.
     */
    private final PointF      m_position;
    private final Matrix      m_transform;
    private final IStreamVideo m_stream;

    /**
     * Private so that instances come either from create, which rejects a file with no video
     * stream, or from split and bind, which reuse an existing stream.
     */
    private EffectAnimatedSticker(@NonNull TimeRange timeRange,
                          @NonNull PointF position,
                          @NonNull Matrix transform,
                          @NonNull String filePath,
                          @NonNull IStreamVideo stream,
                          int order)
    {
        super(stream, position, order, timeRange, transform);

        m_filePath = filePath;
        m_position = position;
        m_transform = transform;
        m_stream = stream;
    }

    public static EffectAnimatedSticker create(@NonNull TimeRange timeRange,
                                       @NonNull PointF position,
                                       @NonNull Matrix transform,
                                       @NonNull String filePath,
                                       int order)
    {
        // Both policies are set before OpenSource runs, so the source is opened and decoded with
        // the FFMPEG implementation; split repeats the same two calls before it reopens the file.
        DecoderPolicy.SetExclusiveImplementation("FFMPEG_IMPL");
        ParserPolicy.SetExclusiveImplementation("FFMPEG_IMPL");
        IStreamVideo stream = StreamExtractor.getVideo(ClientAPI.OpenSource(filePath));
        // A null stream means no video stream could be extracted from the path, and this is
        // reported as an invalid argument.
        if (stream == null)
            throw  new IllegalArgumentException("Invalid filepath");

        return new EffectAnimatedSticker(timeRange, position, transform, filePath, stream, order);
    }

    public @NonNull String getFilePath()
    {
        return m_filePath;
    }

    public @NonNull PointF getPosition()
    {
        return new PointF(m_position.x, m_position.y);
    }

    public @NonNull Matrix getTransform()
    {
        return new Matrix(m_transform);
    }

    @Override
    @NonNull
    public Pair<EffectAnimatedSticker, EffectAnimatedSticker> split(long timestamp)
    {
        // Split at or after the end: the whole effect stays in the first half. For example, range
        // [2000, 5000] split at 6000 gives (this, null).
        if (this.getTimeRange().getEnd() <= timestamp)
            return new Pair<>(this, null);

        // Split at or before the start: the whole effect goes to the second half, shifted by
        // -timestamp so its times count from the split point. For example, [2000, 5000] split at
        // 1000 gives (null, [1000, 4000]).
        if (this.getTimeRange().getStart() >= timestamp)
            return new Pair<>(null, this.bind(-timestamp));

        DecoderPolicy.SetExclusiveImplementation("FFMPEG_IMPL");
        ParserPolicy.SetExclusiveImplementation("FFMPEG_IMPL");
        IStreamVideo secondStream = StreamExtractor.getVideo(ClientAPI.OpenSource(m_filePath));

        // Strict middle case: [2000, 5000] split at 3000 gives [2000, 3000] on the original stream
        // and [0, 2000] on the new stream, because the second range is rebased to start at the
        // split point.
        return new Pair<>(
                new EffectAnimatedSticker(TimeRange.create(this.getTimeRange().getStart(), timestamp), m_position, m_transform, m_filePath, m_stream, this.getOrder()),
                new EffectAnimatedSticker(TimeRange.create(0, this.getTimeRange().getEnd() - timestamp), m_position, m_transform, m_filePath, secondStream, this.getOrder())
        );
    }

    @Override
    @NonNull
    public EffectAnimatedSticker bind(long delta)
    {
        // Both ends move by the same delta, so the length stays the same; a negative delta moves
        // the range earlier.
        return new EffectAnimatedSticker(TimeRange.create(this.getTimeRange().getStart() + delta,
                this.getTimeRange().getEnd() + delta), m_position, m_transform, m_filePath, m_stream, this.getOrder());
    }

}
