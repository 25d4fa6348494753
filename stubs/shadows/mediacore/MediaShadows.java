/*
 * Stand-in for the native media core (the JNI library behind com.pritetia.mobile.*), used under
 * Robolectric: shadows of the source, stream and export factories (ClientAPI, com.pritetia.mobile.Media,
 * Converters.StreamProcessor). Sources are probed by SourceInfo; streams are Stream states.
 */
package shadows.mediacore;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.pritetia.mobile.ClientAPI.ClientAPI;
import com.pritetia.mobile.Converters.StreamProcessor;
import com.pritetia.mobile.Media.BitmapDataVideo;
import com.pritetia.mobile.Media.BitmapStreamVideo;
import com.pritetia.mobile.Media.BitmapVideoHelper;
import com.pritetia.mobile.Media.BypassAudioStreamLockable;
import com.pritetia.mobile.Media.BypassVideoStreamLockable;
import com.pritetia.mobile.Media.ICodecFactory;
import com.pritetia.mobile.Media.IMuxerFactory;
import com.pritetia.mobile.Media.MMRStreamVideo;
import com.pritetia.mobile.Media.PhotoStreamVideo;
import com.pritetia.mobile.Media.StreamExtractor;
import com.pritetia.mobile.Media.StreamStub;
import com.pritetia.mobile.ProcInt.IDataVideo;
import com.pritetia.mobile.ProcInt.IEncoder;
import com.pritetia.mobile.ProcInt.IMuxer;
import com.pritetia.mobile.ProcInt.IStreamAudio;
import com.pritetia.mobile.ProcInt.IStreamProcessor;
import com.pritetia.mobile.ProcInt.IStreamReader;
import com.pritetia.mobile.ProcInt.IStreamVideo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

public class MediaShadows {

    @Implements(ClientAPI.class)
    public static class ShadowClientAPI {
        @Implementation
        protected static IStreamReader OpenSource(String path) {
            SourceInfo source = SourceInfo.open(path);
            if (source == null) return null;
            IStreamReader reader = Natives.create(IStreamReader.class);
            ProcIntShadows.ShadowIStreamReader shadow = Shadow.extract(reader);
            shadow.source = source;
            return reader;
        }
    }

    static SourceInfo source(IStreamReader reader) {
        if (reader == null) return null;
        ProcIntShadows.ShadowIStreamReader shadow = Shadow.extract(reader);
        return shadow.source;
    }

    @Implements(StreamExtractor.class)
    public static class ShadowStreamExtractor {
        @Implementation
        protected static IStreamVideo getVideo(IStreamReader reader) {
            return getVideo(reader, 0, 0, true);
        }

        /** The video, scaled down to fit in aspectW x aspectH when it is larger. */
        @Implementation
        protected static IStreamVideo getVideo(IStreamReader reader, int aspectW, int aspectH, boolean isAspectFollowed) {
            SourceInfo source = source(reader);
            if (source == null || !source.hasVideo) return null;
            return Natives.stream(IStreamVideo.class, new Stream.FromSource(source, true, aspectW, aspectH));
        }

        @Implementation
        protected static IStreamAudio getAudio(IStreamReader reader) {
            SourceInfo source = source(reader);
            if (source == null || !source.hasAudio) return null;
            return Natives.stream(IStreamAudio.class, new Stream.FromSource(source, false, 0, 0));
        }
    }

    @Implements(MMRStreamVideo.class)
    public static class ShadowMMRStreamVideo extends ProcIntShadows.ShadowIStreamVideo {
        @Implementation
        protected static MMRStreamVideo Create(String path) {
            SourceInfo source = SourceInfo.open(path);
            if (source == null || !source.hasVideo) return null;
            return Natives.stream(MMRStreamVideo.class, new Stream.FromSource(source, true, 0, 0));
        }
    }

    @Implements(PhotoStreamVideo.class)
    public static class ShadowPhotoStreamVideo extends ProcIntShadows.ShadowIStreamVideo {
        @Implementation
        protected static PhotoStreamVideo Create(Bitmap photo, long duration, boolean scaleToScreen) {
            return Natives.stream(PhotoStreamVideo.class, new Stream.Photo(photo, duration));
        }
    }

    @Implements(StreamStub.class)
    public static class ShadowStreamStub {
        @Implementation
        protected static IStreamAudio createAudio(long duration, int sampleRate) {
            return Natives.stream(IStreamAudio.class, new Stream.Silence(duration, sampleRate));
        }
    }

    @Implements(BitmapStreamVideo.class)
    public static class ShadowBitmapStreamVideo extends ProcIntShadows.ShadowIStreamVideo {
        @Implementation
        protected static BitmapStreamVideo Create(IStreamVideo source) {
            if (source == null) return null;
            return Natives.stream(BitmapStreamVideo.class, new Stream.Filter(Natives.of(source)));
        }

        @Override
        @Implementation
        protected BitmapDataVideo Read() {
            return ProcIntShadows.data(BitmapDataVideo.class, stream.read());
        }
    }

    @Implements(BitmapDataVideo.class)
    public static class ShadowBitmapDataVideo extends ProcIntShadows.ShadowIDataVideo {
        @Implementation
        protected Bitmap getBitmap() {
            return frame.bitmap().copy(Bitmap.Config.ARGB_8888, true);
        }
    }

    @Implements(BitmapVideoHelper.class)
    public static class ShadowBitmapVideoHelper {
        /** Draws the frame's picture over the whole bitmap. */
        @Implementation
        protected static void FillBitmapByVideo(Bitmap bitmap, IDataVideo video) {
            ProcIntShadows.ShadowIData data = Shadow.extract(video);
            new Canvas(bitmap).drawBitmap(data.frame.bitmap(), null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        }
    }

    static void edit(Stream.Sequence sequence, Runnable change) {
        sequence.lock.lock();
        try {
            change.run();
        } finally {
            sequence.lock.unlock();
        }
    }

    @Implements(BypassAudioStreamLockable.class)
    public static class ShadowBypassAudioStreamLockable extends ProcIntShadows.ShadowIStreamAudioLockable {
        @Implementation
        protected static BypassAudioStreamLockable Create() {
            return Natives.stream(BypassAudioStreamLockable.class, new Stream.Sequence(false));
        }

        @Implementation
        protected void AddStream(IStreamAudio part, int index) {
            Stream.Sequence sequence = (Stream.Sequence) stream;
            edit(sequence, () -> sequence.add(Natives.of(part), index));
        }

        @Implementation
        protected void ReplaceStream(IStreamAudio part, int index) {
            Stream.Sequence sequence = (Stream.Sequence) stream;
            edit(sequence, () -> sequence.replace(Natives.of(part), index));
        }

        @Implementation
        protected void RemoveStream(int index) {
            Stream.Sequence sequence = (Stream.Sequence) stream;
            edit(sequence, () -> sequence.remove(index));
        }

        @Implementation
        protected void MoveStream(int from, int to) {
            Stream.Sequence sequence = (Stream.Sequence) stream;
            edit(sequence, () -> sequence.move(from, to));
        }
    }

    @Implements(BypassVideoStreamLockable.class)
    public static class ShadowBypassVideoStreamLockable extends ProcIntShadows.ShadowIStreamVideoLockable {
        @Implementation
        protected static BypassVideoStreamLockable Create() {
            return Natives.stream(BypassVideoStreamLockable.class, new Stream.Sequence(true));
        }

        @Implementation
        protected void AddStream(IStreamVideo part, int index) {
            Stream.Sequence sequence = (Stream.Sequence) stream;
            edit(sequence, () -> sequence.add(Natives.of(part), index));
        }

        @Implementation
        protected void ReplaceStream(IStreamVideo part, int index) {
            Stream.Sequence sequence = (Stream.Sequence) stream;
            edit(sequence, () -> sequence.replace(Natives.of(part), index));
        }

        @Implementation
        protected void RemoveStream(int index) {
            Stream.Sequence sequence = (Stream.Sequence) stream;
            edit(sequence, () -> sequence.remove(index));
        }

        @Implementation
        protected void MoveStream(int from, int to) {
            Stream.Sequence sequence = (Stream.Sequence) stream;
            edit(sequence, () -> sequence.move(from, to));
        }

        @Implementation
        protected void Clear() {
            Stream.Sequence sequence = (Stream.Sequence) stream;
            edit(sequence, sequence.parts::clear);
        }
    }

    @Implements(ICodecFactory.class)
    public static class ShadowICodecFactory {
        @Implementation
        protected static IEncoder CreateEncoderVideo(IStreamVideo stream) {
            return stream == null ? null : Natives.stream(IEncoder.class, Natives.of(stream));
        }

        @Implementation
        protected static IEncoder CreateEncoderAudio(IStreamAudio stream) {
            return stream == null ? null : Natives.stream(IEncoder.class, Natives.of(stream));
        }
    }

    @Implements(IMuxerFactory.class)
    public static class ShadowIMuxerFactory {
        @Implementation
        protected static IMuxer CreateMuxer(String path) {
            IMuxer muxer = Natives.create(IMuxer.class);
            ProcIntShadows.ShadowIMuxer shadow = Shadow.extract(muxer);
            shadow.path = path;
            return muxer;
        }
    }

    @Implements(StreamProcessor.class)
    public static class ShadowStreamProcessor {
        @Implementation
        protected static IStreamProcessor CreateStreamProcessor(IEncoder[] encoders, IMuxer muxer) {
            List<Stream> streams = new ArrayList<>();
            for (IEncoder encoder : encoders) {
                if (encoder != null) streams.add(Natives.of(encoder));
            }
            ProcIntShadows.ShadowIMuxer output = Shadow.extract(muxer);
            IStreamProcessor processor = Natives.create(IStreamProcessor.class);
            ProcIntShadows.ShadowIStreamProcessor shadow = Shadow.extract(processor);
            shadow.processor = new Processor(streams, output.path);
            return processor;
        }
    }
}
