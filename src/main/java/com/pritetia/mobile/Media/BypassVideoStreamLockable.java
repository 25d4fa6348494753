/*
 * Lockable video stream that holds source streams at integer positions, which callers add,
 * replace, remove or move through native calls, plus a native Clear; the lockable base class
 * supplies Lock, TryLock and Unlock.
 */
package com.pritetia.mobile.Media;

import com.pritetia.mobile.ProcInt.IStreamVideo;
import com.pritetia.mobile.ProcInt.IStreamVideoLockable;

public class BypassVideoStreamLockable extends IStreamVideoLockable {
	public native void AddStream(IStreamVideo newStream, int pos);
	public native void ReplaceStream(IStreamVideo newStream, int pos);
	public native void RemoveStream(int pos);
	public native void MoveStream(int posOld, int posNew);
	public native void Clear();
	public static native BypassVideoStreamLockable Create();	
	protected BypassVideoStreamLockable(long N) { super(N); }
}
