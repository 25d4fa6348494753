/*
 * Opens a photo or video file as arrays of audio and video streams, one per processing index up to
 * MediaClip.STREAM_COUNT, and treats the clip as the window from start to stop over them. The file
 * constructor probes every stream and takes the duration from video stream 0. split and the JSON
 * constructor derive narrower windows that share the same stream arrays. The stream getters wrap
 * the shared stream in a cut controller bounded by the window, and serialize stores only the path
 * and the window, which the JSON constructor reads back.
 */
package Model;

import Interfaces.MediaClip;
import Interfaces.local.JsonSerializable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Pair;

import com.pritetia.mobile.ClientAPI.ClientAPI;
import com.pritetia.mobile.Filter.FiltersHelper;
import com.pritetia.mobile.Media.MMRStreamVideo;
import com.pritetia.mobile.Media.PhotoStreamVideo;
import com.pritetia.mobile.Media.StreamExtractor;
import com.pritetia.mobile.Media.StreamStub;
import com.pritetia.mobile.Policies.DecoderPolicy;
import com.pritetia.mobile.Policies.ParserPolicy;
import com.pritetia.mobile.ProcInt.IStreamAudio;
import com.pritetia.mobile.ProcInt.IStreamReader;
import com.pritetia.mobile.ProcInt.IStreamVideo;
import com.pritetia.mobile.Utils.MediaUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents media fragment of a single file
 * between start and stop positions.
 */
final class FileClip implements JsonSerializable {
    /**
     * Indexed by processing stream, and shared by reference between a clip and every clip split
     * from it.
     */
    private final IStreamVideo[] videoStreams;

    private final IStreamAudio[] audioStreams;

    private final String                path;

    private final int                   kind;

    /**
     * Window in the file's timeline; the file constructor sets it to 0 and the duration of video
     * stream 0.
     */
    private final long start, stop;

    /**
     * Create FileClip describing file with path source
     * @param source video or picture file.
     */
    @SneakyThrows
    FileClip(File source, int sampleRate) {
        // Rejects directories and unreadable files; SneakyThrows lets the checked
        // FileNotFoundException escape without a throws clause.
        if(!source.isFile() || !source.canRead())
             throw new FileNotFoundException("Invalid file: " + source);

        this.path = source.getAbsolutePath();

        boolean isPhoto = MediaUtils.isPhoto(path);

        // The values 0 and 1 match TYPE_PHOTO and TYPE_VIDEO in ITimelineModel.
        kind = isPhoto ? 0 : 1;

        ParserPolicy.SetExclusiveImplementation("FFMPEG_IMPL");
        DecoderPolicy.SetExclusiveImplementation("FFMPEG_IMPL");

        this.audioStreams = new IStreamAudio[MediaClip.STREAM_COUNT];

        // Photos skip this loop, so their audio slots stay null and get silent stubs further down.
        if(kind == 1) {
            for(int i=0; i<MediaClip.STREAM_COUNT; ++i) {
                IStreamReader streamReader = ClientAPI.OpenSource(path);
                if (null == streamReader) {
                    throw new FileNotFoundException("Can't open file: " + source);
                } else {
                    // No audio at index 0 means the file has none, and the loop stops with every
                    // slot still null. A miss at a later index, after index 0 succeeded, is
                    // treated as a corrupted audio stream.
                    if (null == (audioStreams[i] = StreamExtractor.getAudio(streamReader))) {
                        if(i != 0) {
                            throw new FileNotFoundException("Can't open file: " + source + " audio stream corrupted");
                        } else {
                            break;
                        }
                    }
                }
                audioStreams[i].ReleaseInternalData();
            }
        }

        this.videoStreams = new IStreamVideo[MediaClip.STREAM_COUNT];

        if(isPhoto)
            loadImage(source);
        else {
            for(int i=0; i<MediaClip.STREAM_COUNT; ++i) {
                // Each index gets a different reader: index 0 uses the MEDIA_CODEC parser with the
                // MEDIA_CODEC_OGL decoder at 1280 by 720, index 1 an MMRStreamVideo, and index 2
                // FFMPEG for both the parser and the decoder.
                if(i==1) {
                    videoStreams[i] = MMRStreamVideo.Create(path);
                } else {
                    ParserPolicy.SetExclusiveImplementation(i == 0 ? "MEDIA_CODEC_IMPL" : "FFMPEG_IMPL");
                    IStreamReader streamReader = ClientAPI.OpenSource(path);
                    if (null == streamReader) {
                        throw new FileNotFoundException("Can't open file: " + source);
                    } else {
                        if (i == 0) {
                            DecoderPolicy.SetExclusiveImplementation("MEDIA_CODEC_OGL_IMPL");
                            videoStreams[i] = StreamExtractor.getVideo(streamReader, 1280, 720, false);
                        } else {
                            DecoderPolicy.SetExclusiveImplementation("FFMPEG_IMPL");
                            videoStreams[i] = StreamExtractor.getVideo(streamReader);
                        }
                    }
                }
                if (null == videoStreams[i]) {
                    throw new FileNotFoundException("Can't open file: " + source + " video stream not found");
                }
                videoStreams[i].ReleaseInternalData();
            }
        }

        this.start    = 0;
        this.stop     = videoStreams[0].GetDuration();

        // A zero or negative duration from video stream 0 marks the file as corrupted.
        if(stop <= 0) {
            throw new FileNotFoundException("File: " + source +" corrupted");
        }

        // files without an audio stream get silent stubs
        if(audioStreams[0] == null) {
            // The stubs last as long as the video (stop) at the given sample rate, so that every
            // index has an audio stream.
            for(int i=0;i< MediaClip.STREAM_COUNT; ++i) {
                audioStreams[i] = StreamStub.createAudio(stop, sampleRate);
            }
        }
    }

    /**
     * Reopens the file with the full constructor, then narrows it to the stored window. If the
     * stored stop is past the reopened duration, the private constructor throws
     * IllegalArgumentException.
     */
    FileClip(JSONObject data, int sampleRate) throws JSONException {
        this(new FileClip(new File(data.getString("KEY_FILEPATH")), sampleRate), data.getLong("KEY_START"), data.getLong("KEY_STOP"));
    }

    /**
     * Copies the references to the stream arrays, not the streams themselves, and checks only that
     * the new window lies inside the source window, ends included.
     */
    private FileClip(FileClip source, long start, long stop) {
        if(start<source.start || source.stop<stop)
            throw new IllegalArgumentException("["+start+", "+ stop+"] out of ["+ source.start+", "+source.stop+"]");

        this.audioStreams = source.audioStreams;
        this.videoStreams = source.videoStreams;
        this.path     = source.path;

        this.start    = start;
        this.stop     = stop;

        this.kind     = source.kind;
    }


    @Override
    @SneakyThrows
    public JSONObject serialize() {
        JSONObject object = new JSONObject();
        object.put("KEY_FILEPATH", path);
        object.put("KEY_START", start);
        object.put("KEY_STOP", stop);
        return object;
    }

    /**
     * splitPosition is relative to the clip start and must lie strictly inside (0, length).
     * Example: start 2,000,000 and stop 10,000,000 give a length of 8,000,000, and a split at
     * 3,000,000 gives mid 5,000,000 and the windows [2,000,000, 5,000,000] and [5,000,000,
     * 10,000,000].
     */
    Pair<FileClip, FileClip> split(long splitPosition) {
        if(splitPosition<=0 || getLength() <= splitPosition)
            throw new IllegalArgumentException("Split "+ splitPosition +" is out of ITEM range (0, "+getLength()+")");

        final long mid = splitPosition + start;

        return new Pair<>(new FileClip(this, start, mid), new FileClip(this, mid, stop));
    }

    long getLength() { return stop - start; }

    /**
     * Builds a new cut controller on each call, bounded to this clip's window, around the stream
     * shared with sibling clips.
     */
    IStreamAudio getAudioStream(int index) {
        return FiltersHelper.CutController(audioStreams[index], start, stop);
    }

    IStreamVideo getVideoStream(int index) {
        return FiltersHelper.CutController(videoStreams[index], start, stop);
    }

    int getKind() { return kind; }

    private void loadImage(File source) {

        String pathName = source.getAbsolutePath();

        Bitmap bitmap = getBitmap(pathName);

        float quality = 1280;

        // Scales the image so its longer side becomes 1280, shrinking or enlarging it as needed.
        // Example: 4000 by 3000 gives scale 3.125, so width 1280 and height 960.
        int destinationMax = (bitmap.getWidth() >= bitmap.getHeight())?bitmap.getWidth():bitmap.getHeight();

        float scale = destinationMax / quality;

        int width = (int)Math.rint(bitmap.getWidth() / scale);

        int height = (int)Math.rint(bitmap.getHeight() / scale);

        Bitmap cropped = Bitmap.createScaledBitmap(bitmap, width, height, true);

        float rotate = 0;

        // If the EXIF data cannot be read, both bitmaps are recycled before
        // IllegalArgumentException is thrown.
        try {
            ExifInterface exif = new ExifInterface(pathName);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException e) {
            bitmap.recycle();
            cropped.recycle();
            throw new IllegalArgumentException("Cannot open file " + pathName);
        }

        Bitmap resized = cropped;

        // Only the three rotation tags are honoured; any other orientation leaves rotate at 0, and
        // no new bitmap is made.
        if (rotate != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            resized = Bitmap.createBitmap(cropped, 0, 0, cropped.getWidth(), cropped.getHeight(), matrix, true);
        }

        // Every index gets a photo stream built from the same bitmap, and only index 0 passes
        // true.
        for(int i=0; i<MediaClip.STREAM_COUNT; ++i)
            videoStreams[i] = PhotoStreamVideo.Create(resized, 5 * 1000000, i==0);

        bitmap.recycle();
        cropped.recycle();
        // resized is a separate bitmap only when the rotation created one.
        if (resized != cropped) {
            resized.recycle();
        }
    }

    private Bitmap getBitmap(String pathName) {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(pathName, bitmapOptions);
    }
}
