package Model;

import Interfaces.MediaClip;

import com.pritetia.mobile.ClientAPI.ClientAPI;
import com.pritetia.mobile.Filter.FiltersHelper;
import com.pritetia.mobile.Media.StreamExtractor;
import com.pritetia.mobile.Policies.DecoderPolicy;
import com.pritetia.mobile.Policies.ParserPolicy;
import com.pritetia.mobile.ProcInt.IStreamAudio;
import com.pritetia.mobile.ProcInt.IStreamReader;
import com.pritetia.mobile.Utils.TimeRange;

import java.io.File;

public final class CustomAudioTrack extends Track {

    private final IStreamAudio streams[];

    /**
     * Create custom audio track from given sources.
     *
     * @param path - custom audio track source path.
     * @param range - audio track source usage range.
     */
    public CustomAudioTrack(final File path, final TimeRange range) {
        // This name is what getType returns.
        super("CustomAudioTrack");

        // Fails early, before any parser or decoder is opened for the path.
        if (!path.exists()) {
            throw new IllegalArgumentException("File does not exist");
        }

        streams = new IStreamAudio[MediaClip.STREAM_COUNT];

        // The policies are global, so they also apply to every later OpenSource call until someone
        // sets them again.
        ParserPolicy.SetExclusiveImplementation("FFMPEG_IMPL");
        DecoderPolicy.SetExclusiveImplementation("FFMPEG_IMPL");

        // Each index opens its own reader, so the three streams read the same file independently
        // and can be consumed at once.
        for(int streamIx = 0; streamIx < MediaClip.STREAM_COUNT; ++streamIx) {
            IStreamReader reader = ClientAPI.OpenSource(path.getAbsolutePath());

            streams[streamIx] = StreamExtractor.getAudio(reader);
            // Limits the stream to the requested range of the source.
            streams[streamIx] = FiltersHelper.CutController(streams[streamIx], range.getStart(), range.getEnd());
        }
    }

    /**
     * Get audio stream at given index.
     *
     * @param index - processing audio stream index.
     * @return audio stream at given index.
     */
    IStreamAudio getStream(int index) {
        // The index must be 0 to STREAM_COUNT-1. Anything else throws
        // ArrayIndexOutOfBoundsException.
        return streams[index];
    }
}
