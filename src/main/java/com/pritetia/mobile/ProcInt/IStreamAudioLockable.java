/*
 * Audio stream with native Lock, TryLock and Unlock; TryLock returns whether the lock was taken.
 */
package com.pritetia.mobile.ProcInt;

public class IStreamAudioLockable extends IStreamAudio {
	public native boolean	TryLock();
	public native void	Lock();
	public native void	Unlock();
	protected IStreamAudioLockable(long N) { super(N); }
}
