/*
 * Pulls the video or the audio stream out of a muxed stream reader; the four-argument video
 * overload also takes a target aspect ratio and a flag for following it.
 */
package com.pritetia.mobile.Media;

import com.pritetia.mobile.ProcInt.IStreamAudio;
import com.pritetia.mobile.ProcInt.IStreamReader;
import com.pritetia.mobile.ProcInt.IStreamVideo;

public class StreamExtractor {

	public native static IStreamVideo getVideo(IStreamReader source);
	public native static IStreamVideo getVideo(IStreamReader source, int aspectW, int aspectH, boolean isAspectFollowed);
	public native static IStreamAudio getAudio(IStreamReader source);		
}
