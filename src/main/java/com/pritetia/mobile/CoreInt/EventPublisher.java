/*
 * Wraps a native publisher handle: the constructor passes the handle to NativeObject, and release
 * plus handler registration and unregistration all run in native code.
 */
package com.pritetia.mobile.CoreInt;

import com.pritetia.mobile.nativeobject.NativeObject;

public class EventPublisher<IHandlerInterface extends NativeObject> extends NativeObject
{
	protected EventPublisher( long aObject )
	{
		initialize( aObject );
	}

	@Override
	protected native void release();

	public native void RegisterEventHandler( IHandlerInterface aEventHandler );
	public native void UnregisterEventHandler( IHandlerInterface aEventHandler );
}
