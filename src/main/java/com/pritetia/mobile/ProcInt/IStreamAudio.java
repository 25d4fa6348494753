package com.pritetia.mobile.ProcInt;

import com.pritetia.mobile.ConfInt.IFormatCodec;
import com.pritetia.mobile.ConfInt.IFormatCodecAudio;

/**
 * Stream of audio data.
 */
public class IStreamAudio  extends IStream {
    /**
     * Read the data.
     * @return IDataAudio
     */
    public native IDataAudio Read();

    /**
     * Obtain the audio format of the stream.
     *
     * @return instance of object of ConfInt.IFormatCodecAudio
     */
    public native IFormatCodecAudio GetFormatCodec();

    /**
     * Lets code holding a plain IStream get the audio format through the base method.
     */
    @Override
    public IFormatCodec GetFormatCodecBase() { return GetFormatCodec(); }

    protected IStreamAudio(long N) { super(N);}
}
