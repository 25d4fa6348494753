package com.pritetia.mobile.Filter;

import android.graphics.RectF;

import com.pritetia.mobile.ProcInt.IFilterAudioMixer;
import com.pritetia.mobile.ProcInt.IStreamAudio;
import com.pritetia.mobile.ProcInt.IStreamVideo;

/**
 * The FiltersHelper class gives access to the native filters of the processing module
 * which transform audio/video streams.
 * <p>
 * Each method wraps a source stream ({@link IStreamAudio} or {@link IStreamVideo})
 * into a new stream that applies the transformation.
 * <p>
 * IFilterAudioMixer is used to mix several audio streams into a single output audio stream.
 */
public class FiltersHelper {
    /**
     * Returns the reference to the created IFilterAudioMixer object.
     *
     * @return an instance of IFilterAudioMixer
     */
    public static native IFilterAudioMixer CreateFilterAudioMixer();

    /**
     * Cuts audio stream.
     *
     * @param stream source audio stream
     * @param offset cutting offset from the begin of the audio stream
     * @param length output stream length
     * @return instance of cut audio stream
     */
    public native static IStreamAudio CutController(IStreamAudio stream, long offset, long length);

    /**
     * Cuts video stream.
     *
     * @param stream source video stream
     * @param offset cutting offset from the begin of the video stream
     * @param length output stream length
     * @return instance of cut video stream
     */
    public native static IStreamVideo CutController(IStreamVideo stream, long offset, long length);

    /**
     * Perform frame rate conversion for video stream.
     *
     * @param stream source video stream
     * @param newFrameRate new frame rate
     * @return instance of video stream with new frame rate
     */
    public native static IStreamVideo FrameRate(IStreamVideo stream, int newFrameRate);

    /**
     * Performs audio stream resample.
     *
     * @param stream source audio stream
     * @param sampleRate target sample rate
     * @return instance of the resampled audio stream
     */
    public native static IStreamAudio Resample(IStreamAudio stream, int sampleRate);

    /**
     * Performs resize of video stream.
     *
     * @param stream source video stream
     * @param isHighQuality quality setting of the resize
     * @param resolution resolution of the output video stream
     * @param sourceCropRect source crop region
     * @param letterbox letterbox color description string
     * @return instance of resized video stream
     */
    public native static IStreamVideo Resize(IStreamVideo stream, int isHighQuality, int resolution, RectF sourceCropRect, String letterbox);

    /**
     * Performs audio stream speedup.
     *
     * @param stream source audio stream
     * @param speed speed parameter
     * @return instance of speeded up audio stream
     */
    public native static IStreamAudio SpeedUpAudio(IStreamAudio stream, double speed);

    /**
     * Performs video stream speedup.
     *
     * @param stream source video stream
     * @param speed speed parameter
     * @return instance of speeded up video stream
     */
    public native static IStreamVideo SpeedUpVideo(IStreamVideo stream, double speed);
}
