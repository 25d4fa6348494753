/*
 * Playback commands for a native player: start, stop, seek to a position, step or jump between
 * frames, redisplay the last image and fetch the current frame. Statuses lists the states passed
 * to IPlayerEventObserver.HandleStatusChange.
 */
package com.pritetia.mobile.PlayerInt;

import com.pritetia.mobile.ProcInt.IDataVideo;
import com.pritetia.mobile.nativeobject.NativeObject;

public class IPlayerControl extends NativeObject {
	public enum Statuses {
		psPlaybackStopped, psPlaybackBeingStopped, psPlaybackStarted, psPlaybackBeingStarted, psStreamVideoHasBeenSet, psStreamAudioHasBeenSet, psPlaybackStoppedOnEOS
	}

	public native void GoToNextFrame();
	public native void GoToPrevFrame();
	public native void Start();
	public native void Stop();
	public native void SetPosition(long position);
	public native void GoToLastFrame();
	public native void GoToFirstFrame();
	public native void RereadLastImageAndDisplay();
	public native IDataVideo GetCurrentFrame();
	@Override
	protected native void release();

	protected IPlayerControl(long N) { initialize(N);}
}
