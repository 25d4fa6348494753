/*
 * Stand-in for the native media core (the JNI library behind com.pritetia.mobile.*), used under
 * Robolectric: shadows of the com.pritetia.mobile.ConfInt format descriptors, read from the
 * stream they describe. Audio is always 16-bit PCM.
 */
package shadows.mediacore;

import com.pritetia.mobile.ConfInt.IFormatCodecAudio;
import com.pritetia.mobile.ConfInt.IFormatCodecVideo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

public class ConfIntShadows {

    static <T> T format(Class<T> type, Stream stream) {
        T format = Natives.create(type);
        if (format instanceof IFormatCodecAudio) {
            ShadowIFormatCodecAudio shadow = Shadow.extract(format);
            shadow.stream = stream;
        } else {
            ShadowIFormatCodecVideo shadow = Shadow.extract(format);
            shadow.stream = stream;
        }
        return format;
    }

    @Implements(IFormatCodecAudio.class)
    public static class ShadowIFormatCodecAudio {
        Stream stream;

        @Implementation
        protected int GetSampleRate() { return stream.sampleRate(); }

        @Implementation
        protected int GetBitsPerSample() { return 16; }
    }

    @Implements(IFormatCodecVideo.class)
    public static class ShadowIFormatCodecVideo {
        Stream stream;

        @Implementation
        protected int GetWidth() { return stream.width(); }

        @Implementation
        protected int GetHeight() { return stream.height(); }

        @Implementation
        protected double GetRotation() { return stream.rotation(); }

        @Implementation
        protected double GetFrameAspect() { return stream.frameAspect(); }
    }
}
