/*
 * Video codec wrapper whose native getters expose dimensions, frame and pixel aspect, frame rate,
 * pixel format, rotation and an image flag. Unlike the audio class, it declares no setters of its
 * own.
 */
package com.pritetia.mobile.ConfInt;

import com.pritetia.mobile.media.MediaType;

public class IFormatCodecVideo extends IFormatCodec {
    protected IFormatCodecVideo(long handle) {
        super(handle);
    }

    public native IFormatCodecVideo Clone();

    @Override
    public native IFormatCodec CloneBase();

    public native int GetBitsPerPixel();

    @Override
    public native MediaType GetCodecType();

    public native double GetFrameAspect();

    public native int GetFrameAspectX();

    public native int GetFrameAspectY();

    public native double GetFrameRate();

    public native int GetHeight();

    public native boolean GetImageFlag();

    public native int GetPixelAspectX();

    public native int GetPixelAspectY();

    public native PixelFormats GetPixelFormat();

    public native double GetRotation();

    public native int GetWidth();
}
