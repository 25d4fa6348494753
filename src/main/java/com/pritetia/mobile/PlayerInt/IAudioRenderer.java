/*
 * Handle to a native audio renderer that IPlayerCore accepts through SetRenderer.
 */
package com.pritetia.mobile.PlayerInt;

import com.pritetia.mobile.nativeobject.NativeObject;

public class IAudioRenderer extends NativeObject {
	@Override
	public native void release();
	protected IAudioRenderer(long N) { initialize(N);}
}
