/*
 * Stand-in for the native media core (the JNI library behind com.pritetia.mobile.*), used under
 * Robolectric: shadows of Filter.FiltersHelper and Effect.EffectsHelper. Cut, speed-up, frame rate,
 * resample, resize and transpose give streams whose duration and format follow their arguments;
 * the audio fade ramps the samples; colour, pan-zoom, video fade, watermark and blend pass the
 * source's pictures through. Previews are drawn from the frame's picture.
 */
package shadows.mediacore;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import com.pritetia.mobile.Effect.EffectsHelper;
import com.pritetia.mobile.Filter.FiltersHelper;
import com.pritetia.mobile.ProcInt.IDataVideo;
import com.pritetia.mobile.ProcInt.IFilterAudioMixer;
import com.pritetia.mobile.ProcInt.IStreamAudio;
import com.pritetia.mobile.ProcInt.IStreamVideo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

public class FilterShadows {

    static IStreamVideo video(Stream stream) {
        return Natives.stream(IStreamVideo.class, stream);
    }

    static IStreamAudio audio(Stream stream) {
        return Natives.stream(IStreamAudio.class, stream);
    }

    static Stream.Frame frame(IDataVideo data) {
        ProcIntShadows.ShadowIData shadow = Shadow.extract(data);
        return shadow.frame;
    }

    @Implements(FiltersHelper.class)
    public static class ShadowFiltersHelper {
        @Implementation
        protected static IFilterAudioMixer CreateFilterAudioMixer() {
            return Natives.stream(IFilterAudioMixer.class, new Stream.Mixer());
        }

        /** The part [start, stop) of the stream (the callers pass start and stop). */
        @Implementation
        protected static IStreamAudio CutController(IStreamAudio stream, long start, long stop) {
            return stream == null ? null : audio(new Stream.Cut(Natives.of(stream), start, stop));
        }

        @Implementation
        protected static IStreamVideo CutController(IStreamVideo stream, long start, long stop) {
            return stream == null ? null : video(new Stream.Cut(Natives.of(stream), start, stop));
        }

        @Implementation
        protected static IStreamVideo FrameRate(IStreamVideo stream, int frameRate) {
            return stream == null ? null : video(new Stream.FrameRate(Natives.of(stream), frameRate));
        }

        @Implementation
        protected static IStreamAudio Resample(IStreamAudio stream, int sampleRate) {
            return stream == null ? null : audio(new Stream.Resample(Natives.of(stream), sampleRate));
        }

        /** The callers pass (stream, width, height, crop, implementation name). */
        @Implementation
        protected static IStreamVideo Resize(IStreamVideo stream, int width, int height, RectF crop, String implementation) {
            return stream == null ? null : video(new Stream.Resize(Natives.of(stream), width, height, crop));
        }

        @Implementation
        protected static IStreamAudio SpeedUpAudio(IStreamAudio stream, double speed) {
            return stream == null ? null : audio(new Stream.SpeedUp(Natives.of(stream), speed));
        }

        @Implementation
        protected static IStreamVideo SpeedUpVideo(IStreamVideo stream, double speed) {
            return stream == null ? null : video(new Stream.SpeedUp(Natives.of(stream), speed));
        }
    }

    @Implements(EffectsHelper.class)
    public static class ShadowEffectsHelper {
        @Implementation
        protected static IStreamVideo ApplyPanZoom(IStreamVideo stream, int algorithm) {
            return stream == null ? null : video(new Stream.Filter(Natives.of(stream)));
        }

        @Implementation
        protected static IStreamVideo ApplyColorAdjustment(IStreamVideo stream, double brightness, double contrast,
                double saturation, double hinge, float gamma, PointF black, PointF white) {
            return stream == null ? null : video(new Stream.Filter(Natives.of(stream)));
        }

        @Implementation
        protected static IStreamVideo ApplyFadeMode(IStreamVideo stream, long fadeIn, long fadeOut) {
            return stream == null ? null : video(new Stream.Filter(Natives.of(stream)));
        }

        @Implementation
        protected static IStreamAudio ApplyAudioFade(IStreamAudio stream, long fadeIn, long fadeOut) {
            return stream == null ? null : audio(new Stream.AudioFade(Natives.of(stream), fadeIn, fadeOut));
        }

        @Implementation
        protected static IStreamVideo Transpose(IStreamVideo stream, int angle, String implementation) {
            return stream == null ? null : video(new Stream.Transpose(Natives.of(stream), angle));
        }

        @Implementation
        protected static IStreamVideo ApplyWatermark(IStreamVideo stream, Bitmap watermark, Point position, long start, long end) {
            return stream == null ? null : video(new Stream.Filter(Natives.of(stream)));
        }

        @Implementation
        protected static IStreamVideo BlendVideo(IStreamVideo base, IStreamVideo overlay, PointF cellSize,
                Matrix translation, long start, long end) {
            return base == null ? null : video(new Stream.Filter(Natives.of(base)));
        }

        @Implementation
        protected static IDataVideo PrepareFrameForPreview(IDataVideo data) {
            return data == null ? null : ProcIntShadows.data(IDataVideo.class, frame(data));
        }

        @Implementation
        protected static void PreviewColorAdjustment(Bitmap bitmap, IDataVideo data, double brightness, double contrast,
                double saturation, double hinge, float gamma, PointF black, PointF white) {
            MediaShadows.ShadowBitmapVideoHelper.FillBitmapByVideo(bitmap, data);
        }

        @Implementation
        protected static Bitmap PreviewTranspose(IDataVideo data, int angle) {
            return Stream.Transpose.rotate(frame(data).bitmap(), angle);
        }

        @Implementation
        protected static Bitmap PreviewResize(IDataVideo data, int width, int height, RectF crop) {
            Bitmap picture = frame(data).bitmap();
            RectF area = crop == null ? new RectF() : crop;
            if (width <= 0 || height <= 0) {
                width = Math.max(1, Math.round(picture.getWidth() * (1 - area.left - area.right)));
                height = Math.max(1, Math.round(picture.getHeight() * (1 - area.top - area.bottom)));
            }
            return Stream.Resize.resize(picture, width, height, area);
        }
    }
}
