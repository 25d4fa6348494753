/*
 * Stand-in for the native media core (the JNI library behind com.pritetia.mobile.*), used under
 * Robolectric through the shadows of this package: the state of one audio or video stream.
 * A stream has a duration (microseconds) and a format; video streams give plain bitmaps as
 * pictures, audio streams give signed 16-bit samples. Filters are streams over other streams
 * whose duration and format follow their arguments. No real video is decoded.
 */
package shadows.mediacore;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

abstract class Stream {
    static final double DEFAULT_FRAME_RATE = 30;
    static final int DEFAULT_SAMPLE_RATE = 44100;
    static final int SAMPLES_PER_READ = 1024;

    final boolean video;
    private long position = 0;
    private long requestedSeek = 0;
    private Bitmap blank;

    Stream(boolean video) {
        this.video = video;
    }

    abstract long duration();

    int width() { return 0; }

    int height() { return 0; }

    int rotation() { return 0; }

    double frameRate() { return DEFAULT_FRAME_RATE; }

    /** Display aspect of the frame: width to height once the rotation is applied. */
    double frameAspect() {
        if (width() == 0 || height() == 0) return 0;
        return rotation() % 180 == 0 ? (double) width() / height() : (double) height() / width();
    }

    int sampleRate() { return DEFAULT_SAMPLE_RATE; }

    int channels() { return 2; }

    /** The picture shown at the given time: a plain frame of the stream's size. */
    Bitmap picture(long time) {
        synchronized (this) {
            if (blank == null) {
                blank = Bitmap.createBitmap(Math.max(1, width()), Math.max(1, height()), Bitmap.Config.ARGB_8888);
                blank.eraseColor(Color.BLACK);
            }
            return blank;
        }
    }

    /** The sample of the given channel at the given time. */
    short sample(long time, int channel) { return 0; }

    synchronized void requestSeek(long time) { requestedSeek = time; }

    synchronized void doSeek() { seek(requestedSeek); }

    synchronized void seek(long time) { position = Math.max(0, Math.min(time, duration())); }

    synchronized long position() { return position; }

    synchronized void releaseInternalData() { blank = null; }

    /** Reads the data at the position and moves past it; null at the end of the stream. */
    synchronized Frame read() {
        long duration = duration();
        if (position >= duration) return null;
        Frame frame;
        if (video) {
            long step = Math.max(1, (long) (1000000 / frameRate()));
            frame = new Frame(this, position, Math.min(step, duration - position));
        } else {
            int rate = sampleRate();
            int channels = channels();
            int count = (int) Math.max(1, Math.min(SAMPLES_PER_READ, (duration - position) * rate / 1000000));
            byte[] pcm = new byte[count * channels * 2];
            for (int i = 0; i < count; i++) {
                long time = position + i * 1000000L / rate;
                for (int c = 0; c < channels; c++) {
                    short value = sample(time, c);
                    int at = (i * channels + c) * 2;
                    pcm[at] = (byte) value;
                    pcm[at + 1] = (byte) (value >> 8);
                }
            }
            frame = new Frame(position, count * 1000000L / rate, pcm, rate, channels);
        }
        position += frame.length;
        return frame;
    }

    /** One piece of data read from a stream: a video frame (its picture made when asked) or PCM samples. */
    static final class Frame {
        final long time;
        final long length;
        final int width, height;
        final byte[] pcm;
        final int sampleRate, channels;
        private Stream source;
        private Bitmap bitmap;

        Frame(Stream source, long time, long length) {
            this.time = time;
            this.length = length;
            this.source = source;
            this.width = source.width();
            this.height = source.height();
            this.pcm = null;
            this.sampleRate = 0;
            this.channels = 0;
        }

        Frame(Bitmap bitmap, long time, long length) {
            this.time = time;
            this.length = length;
            this.bitmap = bitmap;
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
            this.pcm = null;
            this.sampleRate = 0;
            this.channels = 0;
        }

        Frame(long time, long length, byte[] pcm, int sampleRate, int channels) {
            this.time = time;
            this.length = length;
            this.pcm = pcm;
            this.sampleRate = sampleRate;
            this.channels = channels;
            this.width = 0;
            this.height = 0;
        }

        synchronized Bitmap bitmap() {
            if (bitmap == null && source != null) {
                bitmap = source.picture(time);
                source = null;
            }
            return bitmap;
        }
    }

    /** A file's video or audio, as probed by {@link SourceInfo}. */
    static final class FromSource extends Stream {
        private final SourceInfo source;
        private final int width, height;

        FromSource(SourceInfo source, boolean video, int maxWidth, int maxHeight) {
            super(video);
            this.source = source;
            double scale = 1;
            if (maxWidth > 0 && maxHeight > 0 && (source.width > maxWidth || source.height > maxHeight)) {
                scale = Math.min((double) maxWidth / source.width, (double) maxHeight / source.height);
            }
            this.width = (int) Math.round(source.width * scale);
            this.height = (int) Math.round(source.height * scale);
        }

        @Override long duration() { return source.duration; }
        @Override int width() { return width; }
        @Override int height() { return height; }
        @Override int rotation() { return source.rotation; }
        @Override double frameRate() { return source.frameRate; }
        @Override int sampleRate() { return source.sampleRate; }
        @Override int channels() { return source.channels; }

        @Override
        Bitmap picture(long time) {
            Bitmap image = source.image();
            if (image == null) return super.picture(time);
            return image.getWidth() == width && image.getHeight() == height
                    ? image : Bitmap.createScaledBitmap(image, width, height, true);
        }

        @Override
        short sample(long time, int channel) { return source.sample(time, channel); }
    }

    /** A still picture shown for the given duration. */
    static final class Photo extends Stream {
        private final Bitmap photo;
        private final long duration;

        Photo(Bitmap photo, long duration) {
            super(true);
            this.photo = photo.copy(Bitmap.Config.ARGB_8888, false);
            this.duration = duration;
        }

        @Override long duration() { return duration; }
        @Override int width() { return photo.getWidth(); }
        @Override int height() { return photo.getHeight(); }
        @Override Bitmap picture(long time) { return photo; }
    }

    /** Silence of the given duration. */
    static final class Silence extends Stream {
        private final long duration;
        private final int sampleRate;

        Silence(long duration, int sampleRate) {
            super(false);
            this.duration = duration;
            this.sampleRate = sampleRate;
        }

        @Override long duration() { return duration; }
        @Override int sampleRate() { return sampleRate; }
    }

    /** A stream over another one: passes its duration, format, pictures and samples through. */
    static class Filter extends Stream {
        final Stream source;

        Filter(Stream source) {
            super(source.video);
            this.source = source;
        }

        /** The source's time for this stream's time. */
        long map(long time) { return time; }

        @Override long duration() { return source.duration(); }
        @Override int width() { return source.width(); }
        @Override int height() { return source.height(); }
        @Override int rotation() { return source.rotation(); }
        @Override double frameRate() { return source.frameRate(); }
        @Override int sampleRate() { return source.sampleRate(); }
        @Override int channels() { return source.channels(); }
        @Override Bitmap picture(long time) { return source.picture(map(time)); }
        @Override short sample(long time, int channel) { return source.sample(map(time), channel); }
    }

    /** The part [start, stop) of the source. */
    static final class Cut extends Filter {
        private final long start, stop;

        Cut(Stream source, long start, long stop) {
            super(source);
            this.start = start;
            this.stop = stop;
        }

        @Override long duration() { return Math.max(0, stop - start); }
        @Override long map(long time) { return start + time; }
    }

    /** The source played faster by the factor. */
    static final class SpeedUp extends Filter {
        private final double factor;

        SpeedUp(Stream source, double factor) {
            super(source);
            this.factor = factor;
        }

        @Override long duration() { return (long) (source.duration() / factor); }
        @Override long map(long time) { return (long) (time * factor); }
    }

    static final class FrameRate extends Filter {
        private final int frameRate;

        FrameRate(Stream source, int frameRate) {
            super(source);
            this.frameRate = frameRate;
        }

        @Override double frameRate() { return frameRate; }
    }

    static final class Resample extends Filter {
        private final int sampleRate;

        Resample(Stream source, int sampleRate) {
            super(source);
            this.sampleRate = sampleRate;
        }

        @Override int sampleRate() { return sampleRate; }
    }

    /**
     * Crops the source by the fractions of the rectangle (left, top, right, bottom are the parts cut
     * from each side) and scales it to width x height; width and height 0 crop only.
     */
    static final class Resize extends Filter {
        private final int width, height;
        private final RectF crop;

        Resize(Stream source, int width, int height, RectF crop) {
            super(source);
            this.crop = crop == null ? new RectF() : new RectF(crop);
            if (width > 0 && height > 0) {
                this.width = width;
                this.height = height;
            } else {
                this.width = Math.max(1, Math.round(source.width() * (1 - this.crop.left - this.crop.right)));
                this.height = Math.max(1, Math.round(source.height() * (1 - this.crop.top - this.crop.bottom)));
            }
        }

        @Override int width() { return width; }
        @Override int height() { return height; }
        @Override int rotation() { return 0; }

        @Override
        Bitmap picture(long time) {
            return resize(source.picture(time), width, height, crop);
        }

        static Bitmap resize(Bitmap picture, int width, int height, RectF crop) {
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Rect from = new Rect(Math.round(picture.getWidth() * crop.left), Math.round(picture.getHeight() * crop.top),
                    Math.round(picture.getWidth() * (1 - crop.right)), Math.round(picture.getHeight() * (1 - crop.bottom)));
            new Canvas(result).drawBitmap(picture, from, new Rect(0, 0, width, height), null);
            return result;
        }
    }

    /** The source turned clockwise by the angle (90, 180 or 270 degrees). */
    static final class Transpose extends Filter {
        private final int angle;

        Transpose(Stream source, int angle) {
            super(source);
            this.angle = ((angle % 360) + 360) % 360;
        }

        @Override int width() { return angle % 180 == 0 ? source.width() : source.height(); }
        @Override int height() { return angle % 180 == 0 ? source.height() : source.width(); }
        @Override int rotation() { return 0; }

        @Override
        Bitmap picture(long time) { return rotate(source.picture(time), angle); }

        static Bitmap rotate(Bitmap picture, int angle) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            return Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
        }
    }

    /** Audio rising from silence over fadeIn at the start and falling to silence over fadeOut at the end. */
    static final class AudioFade extends Filter {
        private final long fadeIn, fadeOut;

        AudioFade(Stream source, long fadeIn, long fadeOut) {
            super(source);
            this.fadeIn = fadeIn;
            this.fadeOut = fadeOut;
        }

        @Override
        short sample(long time, int channel) {
            double gain = 1;
            if (fadeIn > 0 && time < fadeIn) gain = (double) time / fadeIn;
            long left = duration() - time;
            if (fadeOut > 0 && left < fadeOut) gain = Math.min(gain, (double) left / fadeOut);
            return (short) (source.sample(time, channel) * Math.max(0, gain));
        }
    }

    /** Parts played one after the other (the lockable bypass streams). */
    static final class Sequence extends Stream {
        final List<Stream> parts = new CopyOnWriteArrayList<>();
        final ReentrantLock lock = new ReentrantLock();

        Sequence(boolean video) {
            super(video);
        }

        @Override
        long duration() {
            long duration = 0;
            for (Stream part : parts) duration += part.duration();
            return duration;
        }

        private Stream first() { return parts.isEmpty() ? null : parts.get(0); }

        @Override int width() { return first() == null ? 0 : first().width(); }
        @Override int height() { return first() == null ? 0 : first().height(); }
        @Override int rotation() { return first() == null ? 0 : first().rotation(); }
        @Override double frameRate() { return first() == null ? DEFAULT_FRAME_RATE : first().frameRate(); }
        @Override int sampleRate() { return first() == null ? DEFAULT_SAMPLE_RATE : first().sampleRate(); }
        @Override int channels() { return first() == null ? 2 : first().channels(); }

        @Override
        Bitmap picture(long time) {
            long start = 0;
            Stream last = null;
            for (Stream part : parts) {
                long end = start + part.duration();
                if (time < end) return part.picture(time - start);
                start = end;
                last = part;
            }
            return last == null ? super.picture(time) : last.picture(Math.max(0, last.duration() - 1));
        }

        @Override
        short sample(long time, int channel) {
            long start = 0;
            for (Stream part : parts) {
                long end = start + part.duration();
                if (time < end) return part.sample(time - start, channel % part.channels());
                start = end;
            }
            return 0;
        }

        @Override
        Frame read() {
            lock.lock();
            try {
                return super.read();
            } finally {
                lock.unlock();
            }
        }

        void add(Stream part, int index) { parts.add(Math.min(index, parts.size()), part); }

        void replace(Stream part, int index) { parts.set(index, part); }

        void remove(int index) { parts.remove(index); }

        /** Moves the part to the place before the part that had the index {@code to} before the move. */
        void move(int from, int to) { parts.add(to > from ? to - 1 : to, parts.remove(from)); }
    }

    /** Audio streams mixed with a volume (0..100) each; lasts as long as its longest input. */
    static final class Mixer extends Stream {
        final List<Stream> inputs = new CopyOnWriteArrayList<>();
        final List<Integer> volumes = new CopyOnWriteArrayList<>();

        Mixer() {
            super(false);
        }

        @Override
        long duration() {
            long duration = 0;
            for (Stream input : inputs) duration = Math.max(duration, input.duration());
            return duration;
        }

        @Override int sampleRate() { return inputs.isEmpty() ? DEFAULT_SAMPLE_RATE : inputs.get(0).sampleRate(); }

        @Override
        short sample(long time, int channel) {
            int sum = 0;
            for (int i = 0; i < inputs.size(); i++) {
                Stream input = inputs.get(i);
                if (time < input.duration()) {
                    sum += input.sample(time, channel % input.channels()) * volumes.get(i) / 100;
                }
            }
            return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sum));
        }
    }
}
