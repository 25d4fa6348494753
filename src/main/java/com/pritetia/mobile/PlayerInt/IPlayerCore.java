/*
 * Configures a native player: the audio buffer size, the audio and video streams or a single still
 * image, and the video and audio renderers. It is reached through IPlayerSystem.GetCore, while
 * IPlayerControl drives playback.
 */
package com.pritetia.mobile.PlayerInt;

import com.pritetia.mobile.ProcInt.IDataVideo;
import com.pritetia.mobile.ProcInt.IStreamAudio;
import com.pritetia.mobile.ProcInt.IStreamVideo;
import com.pritetia.mobile.nativeobject.NativeObject;

public class IPlayerCore extends NativeObject {
	/*buffer size setup*/
	public native void SetBufferSize(int audioBufferSize);
	/*streams setup*/
	public native void SetStream(IStreamAudio soundStream);
	public native void SetStream(IStreamVideo videoStream);
	public native void SetStreams(IStreamVideo videoStream, IStreamAudio soundStream);
	public native void SetImage(IDataVideo image);
	/*renderers setup*/
	public native void SetRenderer(IVideoRenderer renderer);
	public native void SetRenderer(IAudioRenderer mixer);
	@Override
	protected native void release();
	protected IPlayerCore(long N) { initialize(N);}
}
