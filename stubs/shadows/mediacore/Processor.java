/*
 * Stand-in for the native media core (the JNI library behind com.pritetia.mobile.*), used under
 * Robolectric: the stream processor behind the encoders and the muxer. Start() reads the given
 * streams from their start to their end on a worker thread and writes the output file: an MP4
 * whose 'moov' describes the video (duration, frame size) and audio (sample rate) tracks and whose
 * 'mdat' holds the audio's 16-bit PCM (video frames are not encoded). It reports start, progress
 * (percent, position), pause, resume, stop and errors through the processing events.
 */
package shadows.mediacore;

import com.pritetia.mobile.ProcInt.IProcessingEvents;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.List;

final class Processor implements Runnable {
    private final Stream video, audio;
    private final String path;
    volatile IProcessingEvents events;
    volatile int progress;
    volatile long position;
    private volatile boolean stopped, paused;
    private Thread thread;

    Processor(List<Stream> streams, String path) {
        Stream video = null, audio = null;
        for (Stream stream : streams) {
            if (stream.video) video = stream;
            else audio = stream;
        }
        this.video = video;
        this.audio = audio;
        this.path = path;
    }

    synchronized void start() {
        if (thread != null) return;
        thread = new Thread(this, "stream processor");
        thread.start();
    }

    void stop() {
        stopped = true;
        resume();
    }

    synchronized void pause() {
        if (thread == null || paused) return;
        paused = true;
        if (events != null) events.OnPause();
    }

    synchronized void resume() {
        if (!paused) return;
        paused = false;
        notifyAll();
        if (events != null) events.OnResume();
    }

    synchronized boolean isRunning() {
        return thread != null && thread.isAlive();
    }

    void waitUntilStopped() {
        Thread running;
        synchronized (this) {
            running = thread;
        }
        if (running == null || running == Thread.currentThread()) return;
        try {
            running.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void run() {
        IProcessingEvents handler = events;
        try {
            if (handler != null) handler.OnStart();
            write(handler);
        } catch (Throwable error) {
            if (handler != null) handler.OnException(error.toString());
            return;
        }
        if (handler != null) handler.OnStop();
    }

    private void write(IProcessingEvents handler) throws IOException, InterruptedException {
        long duration = Math.max(video == null ? 0 : video.duration(), audio == null ? 0 : audio.duration());
        if (video != null) video.seek(0);
        if (audio != null) audio.seek(0);
        long audioBytes = 0;
        try (RandomAccessFile out = new RandomAccessFile(path, "rw")) {
            out.setLength(0);
            out.write(box("ftyp", ascii("isom"), int32(0x200), ascii("isommp41")));
            long mdat = out.getFilePointer();
            out.write(int32(8));
            out.write(ascii("mdat"));
            boolean videoDone = video == null, audioDone = audio == null;
            while (!(videoDone && audioDone) && !stopped) {
                synchronized (this) {
                    while (paused && !stopped) wait();
                }
                if (!videoDone && (audioDone || video.position() <= audio.position())) {
                    videoDone = video.read() == null;
                } else {
                    Stream.Frame samples = audio.read();
                    if (samples == null) {
                        audioDone = true;
                    } else {
                        out.write(samples.pcm);
                        audioBytes += samples.pcm.length;
                    }
                }
                position = Math.min(videoDone ? duration : video.position(), audioDone ? duration : audio.position());
                int percent = duration > 0 ? (int) (position * 100 / duration) : 100;
                if (percent != progress) {
                    progress = percent;
                    if (handler != null) handler.OnProgress(percent, 0, position, 0, 0);
                }
            }
            long end = out.getFilePointer();
            out.seek(mdat);
            out.write(int32((int) (end - mdat)));
            out.seek(end);
            out.write(moov(position, audioBytes));
        }
    }

    private byte[] moov(long written, long audioBytes) throws IOException {
        long millis = written / 1000;
        ByteArrayOutputStream tracks = new ByteArrayOutputStream();
        tracks.write(box("mvhd", int32(0), int32(0), int32(0), int32(1000), int32((int) millis), new byte[80]));
        if (video != null) {
            tracks.write(box("trak",
                    box("tkhd", int32(0), new byte[16], int32((int) millis), new byte[16], matrix(),
                            int32(video.width() << 16), int32(video.height() << 16)),
                    box("mdia",
                            box("mdhd", int32(0), int32(0), int32(0), int32(1000), int32((int) millis), int32(0)),
                            box("hdlr", int32(0), int32(0), ascii("vide"), new byte[13]))));
        }
        if (audio != null) {
            int rate = audio.sampleRate();
            long samples = audioBytes / (2L * audio.channels());
            tracks.write(box("trak",
                    box("tkhd", int32(0), new byte[16], int32((int) millis), new byte[16], matrix(), int32(0), int32(0)),
                    box("mdia",
                            box("mdhd", int32(0), int32(0), int32(0), int32(rate), int32((int) samples), int32(0)),
                            box("hdlr", int32(0), int32(0), ascii("soun"), new byte[13]))));
        }
        return box("moov", tracks.toByteArray());
    }

    private static byte[] matrix() {
        int[] identity = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int value : identity) bytes.write(int32(value), 0, 4);
        return bytes.toByteArray();
    }

    private static byte[] box(String type, byte[]... parts) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] part : parts) body.write(part);
        ByteArrayOutputStream box = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(box);
        data.writeInt(8 + body.size());
        data.write(ascii(type));
        body.writeTo(data);
        return box.toByteArray();
    }

    private static byte[] int32(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }
}
