/*
 * Codec settings live in a native object and are reached through the inherited handle. Every
 * member here is native, so the Java class adds no fields. Most properties come as an Exists, Get
 * and Set group. The codec ID, tag and type have getters but no setters here, and tag and ID have
 * no Exists method.
 */
package com.pritetia.mobile.ConfInt;

import com.pritetia.mobile.ProcInt.IBlob;
import com.pritetia.mobile.media.MediaType;

public class IFormatCodec extends IFormat {
    protected IFormatCodec(long handle) {
        super(handle);
    }

    /**
     * Returns a copy typed as the base codec class. The audio and video subclasses redeclare this
     * method natively.
     */
    public native IFormatCodec CloneBase();

    public native boolean ExistsBitrate();

    public native boolean ExistsBitrateMode();

    public native boolean ExistsContainerName();

    public native boolean ExistsGlobalHeader();

    public native boolean ExistsLossless();

    public native boolean ExistsMainStream();

    public native boolean ExistsOptionsAnalyze();

    public native boolean ExistsOptionsEncode();

    public native boolean ExistsQuality();

    public native boolean ExistsThreadNumber();

    public native boolean ExistsTwoPassEncoding();

    public native boolean ExistsUtilizeAll();

    public native long GetBitrate();

    public native String GetBitrateMode();

    public native String GetCodecID();

    public native long GetCodecTag();

    public native MediaType GetCodecType();

    public native String GetContainerName();

    public native boolean GetGlobalHeader();

    public native boolean GetLossless();

    public native boolean GetMainStream();

    /**
     * Private data travels as an IBlob in both directions, through GetPrivateData and
     * SetPrivateData.
     */
    public native IBlob GetPrivateData();

    public native long GetQuality();

    public native int GetThreadNumber();

    public native String GetTwoPassEncoding();

    public native boolean GetUtilizeAll();

    public native void SetBitrate(long bitrate);

    public native void SetBitrateMode(String bitrateMode);

    public native void SetContainerName(String containerName);

    public native void SetGlobalHeader(boolean globalHeader);

    public native void SetLossless(boolean lossless);

    public native void SetMainStream(boolean mainStream);

    public native void SetPrivateData(IBlob privateData);

    public native void SetQuality(long quality);

    public native void SetThreadNumber(int threadNumber);

    public native void SetTwoPassEncoding(String twoPassEncoding);

    public native void SetUtilizeAll(boolean utilizeAll);
}
