/*
 * Stand-in for the native media core (the JNI library behind com.pritetia.mobile.*), used under
 * Robolectric: what an opened source file holds. A file is read, in this order, as
 *  - what MediaMetadataRetriever reports for it (under Robolectric: what a test registered with
 *    ShadowMediaMetadataRetriever), when it reports a duration above 0;
 *  - a WAV file (RIFF header): 16-bit PCM audio, its samples read from the file;
 *  - an MP4/MOV file (ISO base media boxes): duration from 'mvhd', frame size and rotation from
 *    the video track's 'tkhd', sample rate from the audio track's 'mdhd' (no decoding);
 *  - a PNG, JPEG, GIF, BMP or WebP image (by its signature) that BitmapFactory decodes: a video of
 *    one frame of the image's size.
 * Anything else, or a missing file, does not open.
 */
package shadows.mediacore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

final class SourceInfo {
    final String path;
    long duration;
    boolean hasVideo, hasAudio;
    int width, height, rotation;
    double frameRate = Stream.DEFAULT_FRAME_RATE;
    int sampleRate = Stream.DEFAULT_SAMPLE_RATE;
    int channels = 2;
    private boolean isImage, imageSignature;
    private Bitmap image;
    private long pcmOffset, pcmSize;
    private MappedByteBuffer pcm;

    private SourceInfo(String path) {
        this.path = path;
    }

    /** The source of the file, or null when it is missing or not a media file. */
    static SourceInfo open(String path) {
        if (path == null) return null;
        File file = new File(path);
        if (!file.isFile() || !file.canRead()) return null;
        SourceInfo info = new SourceInfo(file.getAbsolutePath());
        try {
            if (info.readMetadata() || info.readFile() || (info.imageSignature && info.readImage())) return info;
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return null;
    }

    private boolean readMetadata() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) return false;
            this.duration = Long.parseLong(duration) * 1000;
            width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH), 0);
            height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT), 0);
            rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION), 0);
            sampleRate = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_SAMPLERATE), sampleRate);
            hasVideo = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO)) || width > 0;
            hasAudio = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
            return this.duration > 0;
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    private static int parse(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private boolean readFile() throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(path, "r")) {
            if (in.length() < 12) return false;
            byte[] head = new byte[12];
            in.readFully(head);
            String riff = new String(head, 0, 4, StandardCharsets.US_ASCII);
            String box = new String(head, 4, 4, StandardCharsets.US_ASCII);
            String text = new String(head, 0, 4, StandardCharsets.ISO_8859_1);
            imageSignature = text.equals("\u0089PNG") || text.startsWith("\u00ff\u00d8\u00ff") || text.equals("GIF8")
                    || text.startsWith("BM") || (riff.equals("RIFF") && new String(head, 8, 4, StandardCharsets.US_ASCII).equals("WEBP"));
            if (riff.equals("RIFF") && new String(head, 8, 4, StandardCharsets.US_ASCII).equals("WAVE")) {
                return readWave(in);
            }
            if (box.equals("ftyp") || box.equals("moov") || box.equals("mdat") || box.equals("free") || box.equals("wide")) {
                readBoxes(in, 0, in.length(), null);
                return duration > 0;
            }
            return false;
        }
    }

    private boolean readWave(RandomAccessFile in) throws IOException {
        long at = 12;
        int bits = 0;
        while (at + 8 <= in.length()) {
            in.seek(at);
            String id = fourCC(in);
            long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
            if (id.equals("fmt ")) {
                in.skipBytes(2);
                channels = Short.reverseBytes(in.readShort());
                sampleRate = Integer.reverseBytes(in.readInt());
                in.skipBytes(6);
                bits = Short.reverseBytes(in.readShort());
            } else if (id.equals("data")) {
                pcmOffset = at + 8;
                pcmSize = Math.min(size, in.length() - pcmOffset);
                break;
            }
            at += 8 + size + (size & 1);
        }
        if (bits != 16 || channels <= 0 || sampleRate <= 0 || pcmOffset == 0) return false;
        hasAudio = true;
        duration = pcmSize / (2L * channels) * 1000000 / sampleRate;
        return duration > 0;
    }

    /** Reads the boxes of [from, to); track collects one 'trak': handler, width, height, rotation, timescale. */
    private void readBoxes(RandomAccessFile in, long from, long to, long[] track) throws IOException {
        long at = from;
        while (at + 8 <= to) {
            in.seek(at);
            long size = in.readInt() & 0xffffffffL;
            String type = fourCC(in);
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = to - at;
            }
            if (size < header) return;
            long body = at + header;
            int version;
            switch (type) {
                case "moov":
                case "mdia":
                    readBoxes(in, body, at + size, track);
                    break;
                case "trak":
                    long[] values = new long[5];
                    readBoxes(in, body, at + size, values);
                    if (values[0] == 1) {
                        hasVideo = true;
                        width = (int) values[1];
                        height = (int) values[2];
                        rotation = (int) values[3];
                    } else if (values[0] == 2) {
                        hasAudio = true;
                        if (values[4] > 0) sampleRate = (int) values[4];
                    }
                    break;
                case "mvhd":
                    version = in.readInt() >>> 24;
                    in.skipBytes(version == 1 ? 16 : 8);
                    long timescale = in.readInt() & 0xffffffffL;
                    long length = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                    if (timescale > 0) duration = length * 1000000 / timescale;
                    break;
                case "tkhd":
                    if (track == null) break;
                    version = in.readInt() >>> 24;
                    in.skipBytes(version == 1 ? 32 : 20);
                    in.skipBytes(16);
                    int a = in.readInt(), b = in.readInt();
                    in.skipBytes(28);
                    track[1] = in.readInt() >>> 16;
                    track[2] = in.readInt() >>> 16;
                    track[3] = ((int) Math.round(Math.toDegrees(Math.atan2(b, a))) + 360) % 360;
                    break;
                case "mdhd":
                    if (track == null) break;
                    version = in.readInt() >>> 24;
                    in.skipBytes(version == 1 ? 16 : 8);
                    track[4] = in.readInt() & 0xffffffffL;
                    break;
                case "hdlr":
                    if (track == null) break;
                    in.skipBytes(8);
                    String handler = fourCC(in);
                    track[0] = handler.equals("vide") ? 1 : handler.equals("soun") ? 2 : 0;
                    break;
                default:
                    break;
            }
            at += size;
        }
    }

    private static String fourCC(RandomAccessFile in) throws IOException {
        byte[] id = new byte[4];
        in.readFully(id);
        return new String(id, StandardCharsets.US_ASCII);
    }

    private boolean readImage() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return false;
        isImage = true;
        hasVideo = true;
        width = options.outWidth;
        height = options.outHeight;
        duration = (long) (1000000 / frameRate);
        return true;
    }

    /** The picture of an image source, decoded once; null for other sources. */
    synchronized Bitmap image() {
        if (isImage && image == null) image = BitmapFactory.decodeFile(path);
        return image;
    }

    /** The sample of a WAV source at the time; silence for other sources. */
    short sample(long time, int channel) {
        MappedByteBuffer data = pcm();
        if (data == null) return 0;
        long index = (time * sampleRate / 1000000 * channels + channel) * 2;
        if (index < 0 || index + 2 > pcmSize) return 0;
        return data.getShort((int) index);
    }

    private synchronized MappedByteBuffer pcm() {
        if (pcm == null && pcmSize > 0) {
            try (RandomAccessFile in = new RandomAccessFile(path, "r")) {
                pcm = in.getChannel().map(FileChannel.MapMode.READ_ONLY, pcmOffset, pcmSize);
                pcm.order(ByteOrder.LITTLE_ENDIAN);
            } catch (IOException e) {
                pcmSize = 0;
            }
        }
        return pcm;
    }
}
