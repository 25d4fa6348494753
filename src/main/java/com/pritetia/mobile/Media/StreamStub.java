/*
 * Builds a native audio stream from only a duration and a sample rate.
 */
package com.pritetia.mobile.Media;

import com.pritetia.mobile.ProcInt.IStreamAudio;

public class StreamStub {
	public native static IStreamAudio createAudio(long inDuration, int inSampleRate);
}
