package com.pritetia.mobile.ProcInt;

import com.pritetia.mobile.nativeobject.NativeObject;

/**
 * Defines the interface for starting a stream processing task and controlling
 * its operation.
 */
public class IStreamProcessor extends NativeObject {
    /**
     * Start method is called to run the conversion operation.
     */
    public native void Start();
    /**
     * Stop method stops the conversion operation.
     */
    public native void Stop();
    /**
     * Pauses the processing operation.
     */
    public native void Pause();
    /**
     * Resumes the paused processing operation.
     */
    public native void Resume();
    /**
     * Returns the total progress of the conversion.
     *
     * @return progress
     */
    public native int GetProgress();
    /**
     * Blocks until the processing is stopped.
     */
    public native void WaitUntilStopped();

    /**
     *
     * @return true if the conversion is running.
     */
    public native boolean IsRunning();

    /**
     *
     * @return the current position of the conversion
     */
    public native long GetPosition();

    /**
     * The handler receives the IProcessingEvents callbacks, including OnProgress and OnException.
     */
    public native void SetEventsHandler(IProcessingEvents eventsHandler);
    @Override
    protected native void release();
    /**
     * Use WaitUntilStopped after Stop when the caller must block until processing has ended.
     */
    protected IStreamProcessor(long N) { initialize(N);}
}
