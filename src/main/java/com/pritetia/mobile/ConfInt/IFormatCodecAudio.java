/*
 * Adds audio properties such as bits per sample, frame size, padding, language and sample rate to
 * the codec wrapper, all implemented natively.
 */
package com.pritetia.mobile.ConfInt;

import com.pritetia.mobile.media.MediaType;

public class IFormatCodecAudio extends IFormatCodec {
    protected IFormatCodecAudio(long handle) {
        super(handle);
    }

    /**
     * Returns the clone typed as the audio class, while CloneBase below returns the base type.
     */
    public native IFormatCodecAudio Clone();

    @Override
    public native IFormatCodec CloneBase();

    public native boolean ExistsBitsPerSample();

    public native boolean ExistsFrameSize();

    public native boolean ExistsInitialPadding();

    public native boolean ExistsLanguage();

    public native boolean ExistsSampleRate();

    public native int GetBitsPerSample();

    /**
     * Block alignment has a getter and setter but no Exists method. Channel layout and sample
     * format have only getters and come back as ChannelLayout and SampleFormats values.
     */
    public native int GetBlockAlignment();

    public native ChannelLayout GetChannelLayout();

    @Override
    public native MediaType GetCodecType();

    public native int GetFrameSize();

    public native int GetInitialPadding();

    public native String GetLanguage();

    public native SampleFormats GetSampleFormat();

    public native SampleInfo GetSampleInfo();

    public native int GetSampleRate();

    public native void SetBitsPerSample(int bitsPerSample);

    public native void SetBlockAlignment(int blockAlignment);

    public native void SetFrameSize(int frameSize);

    public native void SetInitialPadding(int initialPadding);

    public native void SetLanguage(String language);

    /**
     * This is the only setter here that takes a whole SampleInfo object instead of a single value.
     */
    public native void SetSampleInfo(SampleInfo sampleInfo);

    public native void SetSampleRate(int sampleRate);
}
