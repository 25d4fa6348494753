/*
 * Native video renderer that displays a single IDataVideo frame; it is attached to a player
 * through IPlayerCore.SetRenderer.
 */
package com.pritetia.mobile.PlayerInt;

import com.pritetia.mobile.ProcInt.IDataVideo;
import com.pritetia.mobile.nativeobject.NativeObject;

public class IVideoRenderer extends NativeObject {
	public native void DisplayImage(IDataVideo image);
	@Override
	protected native void release();
	protected IVideoRenderer(long N) { initialize(N);}
}
