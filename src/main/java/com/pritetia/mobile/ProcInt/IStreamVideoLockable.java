/*
 * Video stream with native Lock, TryLock and Unlock; TryLock returns whether the lock was taken.
 */
package com.pritetia.mobile.ProcInt;

public class IStreamVideoLockable extends IStreamVideo {
	public native boolean	TryLock();
	public native void	Lock();
	public native void	Unlock();
	protected IStreamVideoLockable(long N) { super(N); }
}
