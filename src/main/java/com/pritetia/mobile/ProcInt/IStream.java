package com.pritetia.mobile.ProcInt;

import com.pritetia.mobile.ConfInt.IFormatCodec;
import com.pritetia.mobile.nativeobject.NativeObject;

/**
 * Represents abstract data streams.
 * <p>
 * Provides the format of the stream and functionality for reading and seeking.
 */
public class IStream extends NativeObject {

    /**
     * Returns the information about the codec of the current stream.
     *
     * @return IFormatCodec
     */
    public native IFormatCodec GetFormatCodecBase();

    /**
     * Returns the duration of the stream.
     *
     * @return duration
     */
    public native long GetDuration();

    /**
     * Begins the seeking of the stream to the position set by {@link #RequestSeek}.
     *
     */
    public native void DoSeek();

    /**
     * Returns if the last seeking operation was successful.
     *
     * @return true / false on success / error.
     */
    public native boolean GetSeekResult();

    /**
     * Returns the current stream time (position of stream reading).
     *
     * @return current position
     */
    public native long GetPosition();

    /**
     * Untyped read. IStreamAudio and IStreamVideo add typed Read methods.
     */
    public native IData ReadStream();

    public native void ReleaseInternalData();

    /**
     * Only records the target. Call DoSeek to perform the seek, then GetSeekResult to learn
     * whether it succeeded.
     */
    public native void RequestSeek(long ms, IStream stream);

    /**
     * Returns if the stream was {@link #Terminate() terminated}.
     *
     * @return true if the stream is terminated.
     */
    public native boolean  IsTerminated();

    /**
     * Sets an exit flag, which marks this object as exiting.
     *
     */
    public native void  Terminate();

    @Override
    protected native void  release();

    /**
     * Subclasses pass their native handle up, and it is bound once here.
     */
    protected IStream(long N) { initialize(N);}
}
