/*
 * Lockable audio stream that holds source streams at integer positions, which callers add,
 * replace, remove or move through native calls; the lockable base class supplies Lock, TryLock and
 * Unlock.
 */
package com.pritetia.mobile.Media;

import com.pritetia.mobile.ProcInt.IStreamAudio;
import com.pritetia.mobile.ProcInt.IStreamAudioLockable;

public class BypassAudioStreamLockable extends IStreamAudioLockable {
	public native void AddStream(IStreamAudio newStream, int pos);
	public native void ReplaceStream(IStreamAudio newStream, int pos);
	public native void RemoveStream(int pos);
	public native void MoveStream(int posOld, int posNew);
	public static native BypassAudioStreamLockable Create();
	protected BypassAudioStreamLockable(long N) { super(N); }
}
