package com.pritetia.mobile.ProcInt;

import com.pritetia.mobile.nativeobject.NativeObject;

/**
 * Represents a part of data of a stream, may be audio or video.
 */
public class IData extends NativeObject {
    /**
     * Returns the data duration.
     *
     * @return the data duration
     */
    public native long GetDuration();
    /**
     * Returns the time stamp of the data.
     *
     * @return the time stamp
     */
    public native long GetTimeStamp();

    /**
     * Sets the duration of the data.
     */
    public native void SetDuration(long duration);

    /**
     * Sets the time stamp of the data.
     */
    public native void SetTimeStamp(long timestamp);

    /**
     * Cuts data from the beginning.
     */
    public native void CutFromBegin(long newDuration);

    /**
     * Cuts data from the end.
     */
    public native void CutFromEnd(long newDuration);

    /**
     * Cuts data from the beginning and from the end.
     */
    public native void CutFromCenter(long Begin_cutFrom, long End_newDuration);

    /**
     * IDataMedia, IDataAudio and IDataVideo all pass their handle up to here. The native object is
     * bound once, in this constructor.
     */
    protected IData(long N) { initialize(N); }
    /**
     * Public, so callers can free a chunk directly.
     */
    @Override
    public native void release();
}
