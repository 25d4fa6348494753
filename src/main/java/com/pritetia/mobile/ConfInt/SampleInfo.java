/*
 * Wrapper for a native sample description whose handle is stored through initialize. All queries
 * run natively, including format, channel layout, channel and plane counts, and per-sample and
 * per-plane sizes. The release hook is a native override.
 */
package com.pritetia.mobile.ConfInt;

import com.pritetia.mobile.nativeobject.NativeObject;

public class SampleInfo extends NativeObject {
    protected SampleInfo(long handle) {
        initialize(handle);
    }

    /**
     * Takes a count of samples and returns a plane size as a long.
     */
    public native long CalculateRealPlaneSize(long samplesCount);

    public native SampleFormats GetAltSampleFormat();

    public native int GetBitsPerSample();

    public native int GetBytesPerSample();

    public native ChannelLayout GetChannelLayout();

    public native String GetChannelLayoutTextId();

    public native int GetChannelsCount();

    public native int GetPlansConut();

    public native SampleFormats GetSampleFormat();

    public native String GetSampleFormatTextId();

    public native int GetSampleRate();

    public native int GetSampleSizePerPlane();

    public native boolean IsPlanar();

    @Override
    protected native void release();
}
