package com.pritetia.mobile.ProcInt;

/**
 * This class extends {@link IStreamAudio} to mix several source audio streams into
 * one audio stream, with per stream volume control.
 */
public class IFilterAudioMixer extends IStreamAudio {
    /**
     * Add audio stream to audio mixer.
     * @param stream audio stream to be added to mixer
     * @param volume volume level for this audio stream in mixer mix
     */
    public native int AddStream(IStreamAudio stream, int volume);
    /**
     * Set volume for concrete audio stream in mixer mix
     * @param streamIndex stream index for settings volume
     * @param volume value of the volume for given stream
     */
    public native void SetVolume(int streamIndex, int volume);
    /**
     * Set volume for concrete audio stream in mixer mix
     * @param stream stream for settings volume
     * @param volume value of the volume for given stream
     */
    public native void SetVolume(IStreamAudio stream, int volume);
    /**
     * Exclude audio stream from mixer mix.
     * @param streamIndex stream index for removing
     */
    public native void RemoveStream(int streamIndex);
    /**
     * Exclude audio stream from mixer mix.
     * @param stream stream for removing
     */
    public native void RemoveStream(IStreamAudio stream);
    /**
     * Getting stream index inside the mixer mix.
     * @param stream stream we need to get index for
     * @return index of stream
     */
    public native int GetStreamId(IStreamAudio stream);
    /**
     * Obtain instances from FiltersHelper.CreateFilterAudioMixer. A stream can be addressed either
     * by its index from GetStreamId or by the stream object. The mixer is itself an IStreamAudio,
     * so its output can feed other filters.
     */
    protected IFilterAudioMixer(long N) { super(N); }
}
