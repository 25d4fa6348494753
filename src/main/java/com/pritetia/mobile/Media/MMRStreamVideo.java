/*
 * Opens a video stream from a file path through a native factory.
 */
package com.pritetia.mobile.Media;

import com.pritetia.mobile.ProcInt.IStreamVideo;

public class MMRStreamVideo extends IStreamVideo {
	public native static MMRStreamVideo Create(String path);
	protected MMRStreamVideo(long N) { super(N); }
}
