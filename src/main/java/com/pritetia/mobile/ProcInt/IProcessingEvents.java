/*
 * Callbacks for start, progress, pause, resume, stop and errors of a stream processor, attached
 * through IStreamProcessor.SetEventsHandler. The constructor creates the native peer before any
 * subclass constructor code runs.
 */
package com.pritetia.mobile.ProcInt;

import com.pritetia.mobile.nativeobject.NativeObject;

public abstract class IProcessingEvents extends NativeObject {
    protected IProcessingEvents() { initialize(create());}

	public abstract void OnStart();
	public abstract void OnProgress(int percents, long operationIdentifier, long time, int statusCode, int statusCodeSub);
	public abstract void OnPause();
	public abstract void OnResume();
	public abstract void OnStop();
	public abstract void OnException(String details);
	@Override
	protected native void release();
	private native long create();
}
