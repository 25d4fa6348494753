/*
 * Root native player object that hands out its control, its core and an event publisher typed for
 * IPlayerEventObserver.
 */
package com.pritetia.mobile.PlayerInt;

import com.pritetia.mobile.CoreInt.EventPublisher;
import com.pritetia.mobile.nativeobject.NativeObject;

public class IPlayerSystem extends NativeObject {
	public native IPlayerControl GetControl();
	public native IPlayerCore GetCore();
	public native EventPublisher<IPlayerEventObserver> GetEventSender();
	@Override
	protected native void release();
	protected IPlayerSystem(long N) { initialize(N);}
}
