/*
 * Base class for Java callbacks on player position and status changes; its constructor creates and
 * binds the native peer before any subclass constructor code runs.
 */
package com.pritetia.mobile.PlayerInt;

import com.pritetia.mobile.nativeobject.NativeObject;

public abstract class IPlayerEventObserver extends NativeObject {
	protected IPlayerEventObserver() { initialize(create());}

	/*time changed*/
	public abstract void HandlePosChange(long pos);
	/*player status changed*/
	public abstract void HandleStatusChange(IPlayerControl.Statuses status);
	@Override
	protected native void release();
	private native long create();
}
