/*
 * Turns one Bitmap into a video stream of the given duration, optionally scaled to the screen.
 */
package com.pritetia.mobile.Media;

import android.graphics.Bitmap;

import com.pritetia.mobile.ProcInt.IStreamVideo;

public class PhotoStreamVideo extends IStreamVideo {
	public native static PhotoStreamVideo Create(Bitmap photo, long duration, boolean scaleToScreen);
	protected PhotoStreamVideo(long N) { super(N); }
}
